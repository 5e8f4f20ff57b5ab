/*
 * Replaces the value of one dotted key in config.yml by copying the file line by line into a
 * temporary file with the matching line rewritten, then copying the temporary file back over the
 * config. The reader, writer, match flag and path depth sit in static fields that set resets and
 * every helper shares, so the helpers only run between initBuffers and closeBuffers. An unfound
 * key leaves the content as it was and set returns false.
 */
package io.github.calvotix.teamteleport.config;

import io.github.calvotix.teamteleport.TeamTeleport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigAPI {
	
	private static File configFile;
	private static File tempFile;
	/**
	 * Fixed per class load; createTempFile appends its own unique digits to this prefix.
	 */
	private static String tempName = "temp_" + new Random().nextInt(1000000);
	
	private static BufferedReader br;
	private static BufferedWriter wr;
	
	private static Boolean changed; 
	private static int index;
	
	
	public static boolean set(String path, String value){
		
		String[] paths = path.split("\\.");
		
		changed = false;
		index = 0;
		
		try {
			tempFile = File.createTempFile(tempName, ".txt");
			configFile = new File(TeamTeleport.DataFolder, "config.yml");
			
			initBuffers(configFile, tempFile);
			writeToTemp(value, paths);
			closeBuffers();

			initBuffers(tempFile, configFile);
			writeToConfig();
			closeBuffers();

			tempFile.delete();		
		}
		catch (Exception e) {
			try {
				closeBuffers();
			}
			catch (Exception closeError) {
			}
			TeamTeleport.Log.info("[TeamTeleport] Could not configure: " + e.getMessage());
			return false;
		}
		
		if (changed)
			return true;
		else
			return false;
	}
	
	private static void writeToTemp(String value, String[] paths) throws IOException 
	{		
        String line = null;
        String key;
        while ((line = br.readLine()) != null)
        {
			if (!changed){
				
	        	// Example for path "teleport.delay": a top-level "teleport:" line moves index to
	        	// 1, then an indented "  delay: 5" matches the second pattern and is replaced
	        	// instead of copied.
	        	key = paths[index];
				String pattern = "^" + key + ":.*";
				
				if (index != 0)
					pattern = "^\\s+" + key + ":.*";
	        	
	        	if (line.startsWith("#")){
	        		appendLine(line);	
	        	}
	        	else if (line.matches(pattern)){
	        		if (index == (paths.length - 1))
	        			changed = makeChange(line, value);
	        		else{
		        		appendLine(line);
		        		index++;
		        	}
	        	}
	        	else{
	        		appendLine(line);
	        		// A new top-level key ends the current section, so the search restarts from
	        		// the first path element.
	        		if (line.matches("^\\S.*"))
	        			index = 0;
	        	}
	        }
        	else
        		appendLine(line);
        }
	}
	
	private static void writeToConfig() throws IOException{
        String line = null;
        while ((line = br.readLine()) != null)
        {
        	appendLine(line);
        }		
	}
	
	private static Boolean makeChange(String line, String value) throws IOException 
	{
		Pattern p = Pattern.compile("(.*?):(.*)");
		Matcher m = p.matcher(line);
		// Group 1 is the text before the first colon, indentation included, so "  delay: 5" with
		// value 10 becomes "  delay: 10".
		m.matches();
		String setting = m.group(1);
		wr.append(setting + ": " + value + '\n');
		return true;
	}

	private static void closeBuffers() throws IOException 
	{
		br.close();
		wr.close();
	}

	private static void initBuffers(File read, File write) throws FileNotFoundException, IOException 
	{
		br = new BufferedReader(new FileReader(read));    
		wr = new BufferedWriter(new FileWriter(write));  
	}
	
	private static void appendLine(String line) throws IOException{
		wr.append(line + '\n');
	}
}
