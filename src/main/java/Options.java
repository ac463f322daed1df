import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Keeps whole rows of the film's CSV whose developer and ASA fields both match exactly. The
 * getters read field 0 as developer, 1 as ASA, 2 as 35mm, 3 as dilution and 4 as temperature.
 */
public class Options
{
	private String csvFile;
	public static int NUMFIELDS = 5; //minimaal 2 instellen!
	private Vector theList;
	
	//vult de Vector met de velden die in het .csv bestand zitten
	public Options(String film, String developer, String asa)
	{
		int field = 0;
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
					//optie toevoegen als developer en ASA overeenkomen
					if (developer.equals(fields[0]))
					{
						if (asa.equals(fields[1]))
						{
						theList.addElement(fields);
						}
					}
					field = 0;
					// A new array per record is needed because the previous one may now be held in
					// theList; reusing it would overwrite stored rows.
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
			if (!(field == 0) && developer.equals(fields[0]) && asa.equals(fields[1]))
			{
				theList.addElement(fields);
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
	public Vector getOptions()
	{
		return theList;
	}
	
	//geeft velden terug van een optie
	public String[] getOption(int id)
	{
		return ((String[])theList.elementAt(id));
	}
	
	//geeft unieke string terug
	public String toString(int id)
	{
		String[] option = ((String[])theList.elementAt(id));
		// A row with fewer than five fields leaves the slot null, and concatenation then shows
		// "null".
		return "Dil: " + option[3] + " Temp: " + option[4];
	}
	
	public String getDilution(int id)
	{
		String[] option = ((String[])theList.elementAt(id));
		return option[3];
	}
	
	public String getTemp(int id)
	{
		String[] option = ((String[])theList.elementAt(id));
		return option[4];
	}
	
	public String get35mm(int id)
	{
		String[] option = ((String[])theList.elementAt(id));
		return option[2];
	}

}
