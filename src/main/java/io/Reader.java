/*
 * Wraps a buffered character stream over one file and offers line-by-line or whole-content reads,
 * ending the process with status 0 on any I/O error. The constructor opens the stream, the read
 * methods consume it from the current position, and close releases it. countLines drains the
 * stream and then reopens the file, so reading starts over.
 */
package io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 
 * Class to read a file. It also returns the
 * file name.
 *
 */
public class Reader {
	
	private String filename; 
	private BufferedReader in;
	
	public Reader(String filename)
	{
		this.filename = filename;
		try
		{
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(filename)));
		}
		catch( IOException e )
		{
			e.printStackTrace();
			System.exit(0);
		}
	}
	
	public void close(){
		try
		{
			in.close();
		}
		catch (IOException e) {
			
			e.printStackTrace();
			System.exit(0);
		}
	}
	
	/**
	 * Counts only the lines not yet read, because it consumes the stream from its current
	 * position. Afterwards, reading restarts at the file's first line.
	 */
	public int countLines() {
		int line = 0;
		
		while(readLine() != null)
			line++;
		
		try {
			in.close();
			in = new BufferedReader(new FileReader(new File(filename)));
		} catch (IOException e) {
			
			e.printStackTrace();
			System.exit(0);
		}
		
		return line;
	}
	
	public String getFilename()
	{
		return filename;
	}
		
	public String read()
	{
		String content = "";
		String line = "";
		try
		{
			while( (line = in.readLine()) != null )
			{
				// Each line is trimmed and ends with a newline, so the lines " x" and "y" become
				// "x\ny\n".
				content += line.trim() + "\n";
			}
			
			
			return content;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			System.exit(0);
		}
		return content;
	}


	public String readLine() {

		String line = "";
		try
		{
			if( (line = in.readLine()) != null )
			{											
				return line;
			}
			
		}
		catch( IOException e )
		{
			e.printStackTrace();
			System.exit(0);
		}
				
		// Null means end of stream, which is what the read loops test for.
		return null;
		
	}

	public String readAsHTML()
	{
		String content = "";
		String line = "";
		try
		{
			while( (line = in.readLine()) != null )
			{
				content += line.trim() + "<br>";
			}
			
			
			return content;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			System.exit(0);
		}
		return content;
	}

	
	public static void main(String argv[]) {
		
		Reader reader = new Reader("D:/corpus/eRuleMaking/mercury/Mercury-2002-0056-Email.txt");
		String line =  "";
		while( (line = reader.readLine()) != null) {
			System.out.println(line);
		}
		
		
	}
	
}
