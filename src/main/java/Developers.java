import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Keeps each distinct first field (developer) of the film's CSV whose lowercase form starts with
 * the lowercased search string; an empty search string matches every row.
 */
public class Developers
{
	private String csvFile;
	public static int NUMFIELDS = 5; //minimaal 2 instellen!
	private Vector theList;
	
	//vult de Vector met de developers uit het .csv bestand die met de zoekstring beginnen
	public Developers(String film, String searchString)
	{
		int field = 0;
		boolean found = false; //wordt gebruikt om te bepalen of developer al in de lijst zit
		String[] fields = new String[NUMFIELDS]; //aantal velden
		theList = new Vector(3); //beginnen met lijst van 3
		
		//filenaam bepalen
        csvFile = "/db/" + film + ".csv";
        System.out.println(csvFile);
		
		
		try
		{
			//stream openen
			InputStream stream = (new String()).getClass().getResourceAsStream(csvFile);
			//slagen we hierin niet, geef een fout
			if (stream == null)
			{
				//TODO exception gooien
				System.out.println("Unable to open file! " + csvFile);
			}
			//inputstream opzetten
			DataInputStream reader = new DataInputStream(stream);
			int value;
			//laatste stukje negatief
			while ((value = reader.read()) != -1)
			{
				//enter
				if ((char)value == '\n')
				{
					//gevonden developer toevoegen aan lijst
					if (fields[0] != null && fields[0].toLowerCase().startsWith(searchString.toLowerCase()))
					{
						// The stored name keeps the file's case, and duplicates are judged by
						// exact equals, so names differing only in case are both listed.
						found = false;
						for (int i = 0; i < theList.size(); i++)
						{
							if (((String)theList.elementAt(i)).equals(fields[0]))
							{
								found = true;
							}
						}
						if (!found)
						{
							theList.addElement(fields[0]);
						}
					}
					field = 0;
					fields = new String[NUMFIELDS]; //aantal velden
				}
				//veld scheider
				else if ((char)value == ';')
				{
					field++;
					fields[field] = "";
				}
				else 
				{
					if (fields[field] == null)
					{
						fields[field] = ((char)value) + "";
					}
					else 
					{
						fields[field] = fields[field] + ((char)value);
					}
				}
			}
			//laatste record
			if (!(field == 0) && fields[0] != null && fields[0].toLowerCase().startsWith(searchString.toLowerCase())
					&& !theList.contains(fields[0]))
			{
				theList.addElement(fields[0]);
			}
			//stream sluiten
			stream.close();
		}
		catch (Exception err)
		{
			//doe niets
		}
		
	}
	
	//geeft lijst met velden terug
	public Vector getDevelopers()
	{
		return theList;
	}	
	
	//geeft developer terug aan ID
	public String getDeveloper(int id)
	{
		// id is a position in theList, matching the row position in liDeveloper.
		return (String)theList.elementAt(id);
	}

}
