import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import io.Reader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scores each review by summing lexicon weights of its terms, then prints accuracy. The lexicons
 * are static, so they must be filled before score() runs.
 */
public class ManualSentimentClassifierV2 {
	
	public static TObjectDoubleHashMap<String> positiveToWeight = new TObjectDoubleHashMap();
	public static TObjectDoubleHashMap<String> negativeToWeight = new TObjectDoubleHashMap();
	public static THashSet<String> intensifierSet = new THashSet();
	public static THashSet<String> shifterSet = new THashSet();
	/**
	 * Number of scoring terms a shifter or intensifier covers. Shifter and intensifier words
	 * themselves do not use up the window.
	 */
	public static int windowSize = 5;
	
	//sentence position multliplier.
	public static double sentenceMultiplier = 0;
	
	
	/**
	 * Run the program as : 
	 * java -jar ManualSentimentClassifier.jar PosFilePath NegFilePath IntensifierFilePath ShifterFilePath TrainFilePath TestFilePath SentenceMultiplier 
	 * 		1. PosFilePath: A file path that contains all +positive terms and corresponding weights separated by comma
	 *  	2. NegFilePath: A file path that contains all -negative terms and corresponding weights separated by comma
	 *      3. IntensifierFilePath: A file path that contain all intensifiers (each intensifier should be in a line)
	 *      4. ShifterFilePath: A file path that contain all shifters (each shifter should be in a line)
	 *      5. TrainFilePath: A file path that contains all movie reviews (one review per line). 
	 *      	Each sentence of a review should be enclosed within <S></S>, and the review separated by comma with either positive or negative label.
	 *      6. TestFilePath: Same as TrainFilePath
	 *      7. SentenceMultiplier: The value added to the sentence position multiplier after each sentence
	 *      The first line of every file is skipped.
	 * @param args
	 */
	public static void main(String[] args) {
		
		for(int i = 0; i < args.length; i++)
			System.out.println(args[i]);
		

		// Exactly seven arguments are expected. A shorter array stops with an index exception
		// here.
		String positiveFilePath = args[0];
		String negativeFilePath = args[1];
		String intensifierFilePath = args[2];
		String shifterFilePath = args[3];
		
		String trainFilePath = args[4];
		String testFilePath = args[5];
		
		sentenceMultiplier = Double.parseDouble(args[6]);
		
		System.out.println("Reading positive terms from " + positiveFilePath + ".");
		populateTermToWeight(positiveFilePath, positiveToWeight);
		
		System.out.println("\n\nReading negative terms from " + negativeFilePath + ".");
		populateTermToWeight(negativeFilePath, negativeToWeight);
		
		System.out.println("\n\nReading intensifier terms from " + intensifierFilePath + ".");
		populateSet(intensifierFilePath, intensifierSet);
		
		System.out.println("\n\nReading shifter terms from " + shifterFilePath + ".");
		populateSet(shifterFilePath, shifterSet);
				
		score(trainFilePath);
		score(testFilePath);
		
	}
	
	/**
	 * Populate term weight HashMap
	 * 
	 * @param termFilePath
	 * @param termToWeight
	 */
	public static void populateTermToWeight(String termFilePath, TObjectDoubleHashMap<String> termToWeight) {
				
		Reader reader = new Reader(termFilePath);
		//skip the header line.
		String line = reader.readLine();
		// A duplicate term overwrites the weight read earlier. A bad weight ends the whole
		// program.
		while( (line = reader.readLine()) != null) {
			line = line.trim();
			if(line.length() > 0) {				
				String[] split = line.split(",");
				// Non-word characters are deleted, so "don't" is stored as "dont".
				String term = split[0].toLowerCase().replaceAll("[\\W_]", "").trim();
				double weight = 0;
				try {
					//the weight has to be a double value.
					weight = Double.parseDouble(split[1]);					
				}
				catch(Exception e) {
					System.out.println("Invalid weight value " + (split.length > 1 ? split[1] : "") + " in file " + termFilePath + " for term \"" + term + "\".");
					System.exit(0);					
				}
				System.out.println("Reading term " + term + " with weight " + weight + ".");
				termToWeight.put(term, weight);
			}
		}		
		reader.close();
	}
	
	/**
	 * Populate set
	 * 
	 * @param termFilePath
	 * @param termSet
	 */
	public static void populateSet(String termFilePath, THashSet<String> termSet) {
		
		Reader reader = new Reader(termFilePath);
		//skip the header line.
		String line = reader.readLine();
		// Duplicate terms collapse into one set entry.
		while( (line = reader.readLine()) != null) {
			line = line.trim();
			if(line.length() > 0) {				
				String term = line.toLowerCase().replaceAll("[\\W_]", "").trim();
				System.out.println("Reading term " + term + ".");
				termSet.add(term);
			}
		}		
		reader.close();
		
	}
	
	/**
	 * Scores the sentiment value of each movie review and prints the performance.
	 * 
	 * @param reviewFilePath A file that contains all movie reviews. Each review is separated by a newline.
	 */
	public static void score(String reviewFilePath) {		
		
		double truePositives = 0;
		
		double trueNegatives = 0;
		
		double falsePositives = 0;
		
		double falseNegatives = 0;
		

		double ties = 0;
		
		//regular expression pattern that captures the content within <S></S>.
		Pattern p = Pattern.compile("<S>.+?</S>");

		Reader reader = new Reader(reviewFilePath);
		//skip the header line.
		String line = reader.readLine();
		while( (line = reader.readLine()) != null) {
			line = line.trim();
			if(line.length() > 0) {
				
				// The review text must hold no commas, since split[1] is read as the label.
				String[] split = line.split(",");
				
				String sentences = split[0];
				
				String trueSentiment = split[1];
				
				Matcher m = p.matcher(sentences);
				
				double score = 0;
				// This local hides the static field. It starts at 1 for each review and grows
				// after each sentence. With a static value of 0.5, sentences weigh 1, 1.5, 2 and
				// so on.
				double sentenceMultiplier = 1;
				
				while(m.find()){
					String sentence = sentences.substring(m.start(), m.end());
					
					//remove any tags
					sentence = sentence.replaceAll("<S>", "");
					sentence = sentence.replaceAll("</S>", "");
					
					/* remove any non-word characters (\W) */
					sentence = sentence.toLowerCase().replaceAll("[\\W_]", " ");

					//remove any extra spaces.
					sentence = sentence.replaceAll("\\s+", " ").trim();
					
					String[] terms = sentence.split("\\s+");
					
					// Shift and intensify state reset at every sentence, so a window never crosses
					// a sentence boundary.
					boolean isShiftingOn = false;
					boolean isIntensifyingOn = false;
					
					int shiftingCountdown = 0;
					int intensifyingCountdown = 0;
				
					for(int i = 0; i < terms.length; i++) {					
						String term = terms[i].trim();
						
						// A word in both sets acts only as a shifter. A new shifter or intensifier
						// restarts its window at windowSize.
						if(shifterSet.contains(term)) {
							isShiftingOn = true;
							shiftingCountdown = windowSize;

							
						}
						else if(intensifierSet.contains(term)) {
							isIntensifyingOn = true;
							intensifyingCountdown = windowSize;
						}
						
						else {						
						
							double multiplier = 1;
							// An intensifier doubles the weight. A shifter flips its sign.
							if(isIntensifyingOn)
								multiplier = 2;
						
							// A term in both lexicons counts only as positive.
							if( positiveToWeight.containsKey(term)) {
								double weight = positiveToWeight.get(term);
								
								if(isShiftingOn == false) {
									score += sentenceMultiplier * multiplier * weight;
									
								}
								else {
									score -= sentenceMultiplier * multiplier * weight;									
								}
								
							}
							
							else if( negativeToWeight.containsKey(term) ) {
								double weight = negativeToWeight.get(term);
								
								if( isShiftingOn == false) {							
									score -= sentenceMultiplier * multiplier * weight;									
								}
								else {
									score += sentenceMultiplier * multiplier * weight;									

								}
								
							}
							
							// Any other term, scored or not, uses one step of each open window.
							if(isShiftingOn)
								shiftingCountdown--;
							
							if(shiftingCountdown == 0)
								isShiftingOn = false;
							
							if(isIntensifyingOn)
								intensifyingCountdown--;
							
							if(intensifyingCountdown == 0)
								isIntensifyingOn = false;
							
						}
					}					
					
					// The class name is needed because the local variable hides the static field.
					sentenceMultiplier += ManualSentimentClassifierV2.sentenceMultiplier;
					
				}
			
				String predictedSentiment = "";
								
				if(score > 0)
					predictedSentiment = "positive";
				else if(score < 0)
					predictedSentiment = "negative";
				else {					
					
					// A zero score is always given the opposite of the true label, so every tie
					// counts as a miss.
					ties++;
					
					if( trueSentiment.equals("positive") )
						predictedSentiment = "negative";
					else
						predictedSentiment = "positive";
					
				}
				
				// Labels other than "positive" and "negative" match no branch and are left out of
				// N.
				if(predictedSentiment.equals("positive") && trueSentiment.equals("positive") )
					truePositives++;
				else if( predictedSentiment.equals("positive") && trueSentiment.equals("negative") )
					falsePositives++;
				else if(predictedSentiment.equals("negative") && trueSentiment.equals("negative") )
					trueNegatives++;
				else if(predictedSentiment.equals("negative") && trueSentiment.equals("positive") )
					falseNegatives++;
				
			}
			
		}
		reader.close();
		
		double N = truePositives + trueNegatives + falsePositives + falseNegatives;
		
		// When N is zero, 0.0/0.0 gives NaN.
		double accuracy = (truePositives + trueNegatives)/N;
		
		System.out.println("\n\n*******************************************************");
		System.out.println("Performance for " + reviewFilePath);
		System.out.println("*******************************************************");
		System.out.println("True positives: " + truePositives);
		System.out.println("False positives: " + falsePositives);
		System.out.println("True negatives: " + trueNegatives);
		System.out.println("False negatives: " + falseNegatives);
		System.out.println("Ties: " + ties);
		System.out.println("Total predictions: " + N);
		System.out.println("ACCURACY: " + accuracy);
		
	}
	
}
