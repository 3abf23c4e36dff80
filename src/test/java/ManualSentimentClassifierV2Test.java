/*
 * Tests the sentiment classifier through its static lexicons and its score, populate and main
 * methods. Each test empties the shared static state and redirects System.out into a buffer. It
 * then writes lexicon and review files into a temporary folder and checks the performance figures
 * that the classifier prints. The predict helper turns that printout into a single label for one
 * review.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ManualSentimentClassifierV2Test {

	@TempDir
	Path dir;

	/**
	 * the original stream is kept so tearDown can restore it after each test.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	//the lexicons and the multiplier are static, so each test starts from empty ones.
	@BeforeEach
	public void setUp() {
		ManualSentimentClassifierV2.positiveToWeight.clear();
		ManualSentimentClassifierV2.negativeToWeight.clear();
		ManualSentimentClassifierV2.intensifierSet.clear();
		ManualSentimentClassifierV2.shifterSet.clear();
		// the multiplier is reset to 0 so later sentences get no extra weight unless a test sets
		// it.
		ManualSentimentClassifierV2.sentenceMultiplier = 0;
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	public void tearDown() {
		System.setOut(stdout);
	}

	/**
	 * each call writes the lines into the temporary folder and returns the path, and a repeated
	 * name overwrites the earlier file.
	 */
	private String write(String name, String... lines) throws IOException {
		Path file = dir.resolve(name);
		Files.write(file, java.util.Arrays.asList(lines));
		return file.toString();
	}

	/**
	 * Scores one review labelled positive and tells what it was predicted as: positive, negative
	 * or tie.
	 */
	private String predict(String review) throws IOException {
		out.reset();
		ManualSentimentClassifierV2.score(write("review.txt", "header", review + ",positive"));
		// ties are checked first because the tests expect a tie to count as a miss too; a positive
		// review that ties is also a false negative.
		if(out.toString().contains("Ties: 1.0"))
			return "tie";
		return out.toString().contains("True positives: 1.0") ? "positive" : "negative";
	}

	@Test
	public void mainPrintsPerformanceForTrainAndTestFiles() throws IOException {
		// arguments are positive, negative, intensifier and shifter files, then the train and test
		// files, then the multiplier; args[4] and args[5] name the two performance headers.
		String[] args = {
				write("pos.csv", "term,weight", "good,1", "great,2"),
				write("neg.csv", "term,weight", "bad,1"),
				write("int.txt", "intensifier", "very"),
				write("shift.txt", "shifter", "not"),
				write("train.txt", "review,label",
						"<S>A very good film.</S><S>Not bad.</S>,positive",
						"",
						"<S>Not great.</S>,negative",
						"<S>Good acting.</S>,negative",
						"<S>Nothing here.</S>,positive"),
				write("test.txt", "review,label", "<S>Bad.</S><S>Great.</S>,negative"),
				"0.5" };
		ManualSentimentClassifierV2.main(args);
		// carriage returns are dropped so the expected text matches on systems whose line
		// separator is CRLF.
		String text = out.toString().replace("\r", "");
		// expected: 4 counted predictions with 2 right gives 0.5, and "Nothing here." ties, so it
		// is both a tie and a false negative.
		assertTrue(text.contains("Performance for " + args[4] + "\n" + "*******************************************************\n"
				+ "True positives: 1.0\nFalse positives: 1.0\nTrue negatives: 1.0\nFalse negatives: 1.0\nTies: 1.0\n"
				+ "Total predictions: 4.0\nACCURACY: 0.5\n"), text);
		assertTrue(text.contains("Performance for " + args[5] + "\n" + "*******************************************************\n"
				+ "True positives: 0.0\nFalse positives: 1.0\nTrue negatives: 0.0\nFalse negatives: 0.0\nTies: 0.0\n"
				+ "Total predictions: 1.0\nACCURACY: 0.0\n"), text);
	}

	@Test
	public void shiftersAndIntensifiersCoverWindowSizeTermsInsideOneSentence() throws IOException {
		ManualSentimentClassifierV2.positiveToWeight.put("good", 1);
		ManualSentimentClassifierV2.negativeToWeight.put("bad", 1);
		ManualSentimentClassifierV2.shifterSet.add("not");
		ManualSentimentClassifierV2.intensifierSet.add("very");

		//the fifth term after "not" is flipped, the sixth is not: -1 + 1.
		assertEquals("tie", predict("<S>not a b c d good good</S>"));
		// "very" strengthens the following good, so it outweighs bad.
		assertEquals("positive", predict("<S>bad very good</S>"));
		// the shifter's reach stops at the sentence end, so good in the next sentence stays
		// positive.
		assertEquals("positive", predict("<S>not</S><S>good</S>"));
		// the intensifier does not carry into the next sentence, so good and bad cancel.
		assertEquals("tie", predict("<S>very</S><S>good bad</S>"));
	}

	@Test
	public void laterSentencesWeighMore() throws IOException {
		ManualSentimentClassifierV2.positiveToWeight.put("good", 1);
		ManualSentimentClassifierV2.negativeToWeight.put("bad", 1);
		ManualSentimentClassifierV2.sentenceMultiplier = 0.5;

		// without the multiplier bad and good would tie; 0.5 lifts the second sentence.
		assertEquals("positive", predict("<S>bad</S><S>good</S>"));
	}

	@Test
	public void tiesAreMissesAndOtherLabelsAreLeftOut() throws IOException {
		ManualSentimentClassifierV2.positiveToWeight.put("good", 1);

		// the neutral review is left out, and the tie on the negative review is counted as a false
		// positive.
		ManualSentimentClassifierV2.score(write("reviews.txt", "header", "<S>plain</S>,negative", "<S>good</S>,neutral"));
		String text = out.toString();
		assertTrue(text.contains("False positives: 1.0"), text);
		assertTrue(text.contains("Ties: 1.0"), text);
		assertTrue(text.contains("Total predictions: 1.0"), text);
		assertTrue(text.contains("ACCURACY: 0.0"), text);
	}

	@Test
	public void lexiconTermsAreCleanedAndPositiveWinsOverNegative() throws IOException {
		ManualSentimentClassifierV2.populateTermToWeight(write("pos.csv", "term,weight", "Don't_Like,2", "fine,1"),
				ManualSentimentClassifierV2.positiveToWeight);
		ManualSentimentClassifierV2.populateTermToWeight(write("neg.csv", "term,weight", "fine,3"),
				ManualSentimentClassifierV2.negativeToWeight);
		ManualSentimentClassifierV2.populateSet(write("shift.txt", "shifter", "NOT!"), ManualSentimentClassifierV2.shifterSet);

		// case is lowered and the apostrophe and underscore are removed, and the weight is stored
		// as a double.
		assertEquals(2.0, ManualSentimentClassifierV2.positiveToWeight.get("dontlike"));
		assertTrue(ManualSentimentClassifierV2.shifterSet.contains("not"));
		// fine is in both lexicons with the larger negative weight, yet the positive lexicon
		// decides.
		assertEquals("positive", predict("<S>fine</S>"));
	}
}
