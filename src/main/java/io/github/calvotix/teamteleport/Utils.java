package io.github.calvotix.teamteleport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Utils
{
    // Get the last part of a configuration path - the team name
    public static final String getPathName(String path)
    {
        if (path == null)
        {
            return null;
        }
        
        // split takes a regex, so the dot is escaped. For example, "teams.red" gives "red".
        String[] parts = path.split("\\.");
        return parts[parts.length - 1];
    }
    
    // Get the number of pieces in a configuration path
    public static final int numPathParts(String path)
    {
        // For example, "teams.red.members" gives 3. A null path throws.
        String[] parts = path.split("\\.");
        return parts.length;
    }
    
    // Returns true if s is an integer
    public static final boolean isInteger(final String s)
    {
        try
        {
            // A null input also throws NumberFormatException, so it returns false.
            Integer.parseInt(s);
        }
        catch (final NumberFormatException e)
        {
            return false;
        }
        
        return true;
    }
    
    // Returns true if s is a natural
    public static final boolean isNatural(final String s)
    {
        try
        {
            // Zero counts as natural.
            if (Integer.parseInt(s) < 0)
            {
                return false;
            }
        }
        catch (final NumberFormatException e)
        {
            return false;
        }
        
        return true;
    }
    
    // Returns true if s is a boolean
    public static final boolean isBoolean(final String s)
    {
        // Case-insensitive, and a null input throws.
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
        {
            return  true;
        }
        else
        {
            return false;
        }
    }
    
    // Creates a file
    public static final boolean createFile(final File file)
    {
       try
       {
           file.createNewFile();
           // Opening a FileWriter truncates the file, so an existing file is emptied.
           BufferedWriter out = new BufferedWriter(new FileWriter(file));
           out.close();
           
           return true;
       }
       catch (final IOException e)
       {
           TeamTeleport.Log.info(e.getMessage());
           return false;
       }
    }
    
    // Tests possible permissions children
    public static final boolean hasTeleportPermission(final String parent
                                                    , final String other)
    {
        if (parent.equals(other))
        {
            return true;
        }
        
        // The check requires the dot, so "tp" matches "tp.red" but not "tpx".
        return other.startsWith(parent + ".");
    }
}
