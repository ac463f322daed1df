import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads the film's CSV resource and keeps each distinct second field (ASA) of rows whose first
 * field equals the developer exactly, in order of first appearance.
 */
public class Asas
{
	private String csvFile;
	public static int NUMFIELDS = 5; //minimaal 2 instellen!
	private Vector theList;
	
	//vult de Vector met de ASA-waarden die in het .csv bestand bij de developer horen
	public Asas(String film, String developer)
	{
		int field = 0;
		boolean found = false; //wordt gebruikt om te bepalen of ASA al in de lijst zit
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
					if (developer.equals(fields[0]))
					{
						found = false;
						for (int i = 0; i < theList.size(); i++)
						{
							if (((String)theList.elementAt(i)).equals(fields[1]))
							{
								found = true;
							}
						}
						if (!found)
						{
							theList.addElement(fields[1]);
						}
					}
					field = 0;
					fields = new String[NUMFIELDS]; //aantal velden
				}
				//veld scheider
				else if ((char)value == ';')
				{
					// A record with NUMFIELDS or more separators runs past the array; the catch
					// then stops reading and keeps what was collected so far.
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
			if (!(field == 0) && developer.equals(fields[0]) && !theList.contains(fields[1]))
			{
				theList.addElement(fields[1]);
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
	public Vector getAsas()
	{
		return theList;
	}
	
	/**
	 * id is a position in theList, which is also the row position in the on-screen ASA list.
	 */
	public String getAsa(int id)
	{
		return (String)theList.elementAt(id);
	}

}
