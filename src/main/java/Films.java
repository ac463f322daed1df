import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads /db/films.lst, one name per line, and keeps every name starting with the search string,
 * ignoring case; duplicates are kept.
 */
public class Films
{
	//variabelen
	private String lstFilms;
	public static int FIELDS = 1; //aantal velden instellen!
	private Vector theFilms;
	
	//constructor
	public Films(String searchString)
	{
		String film = "";
		theFilms = new Vector(3); //beginnen met lijst van 3
		
		//filenaam bepalen
        lstFilms = "/db/films.lst";
        System.out.println(lstFilms);
		
		try
		{
			InputStream stream = (new String()).getClass().getResourceAsStream(lstFilms);
			//slagen we hierin niet, geef een fout
			if (stream == null)
			{
				//TODO exception gooien
				System.out.println("Could not open filmlist!");
			}
			//inputstream opzetten
			DataInputStream reader = new DataInputStream(stream);
			int value;
			//laatste stukje negatief
			while ((value = reader.read()) != -1)
			{
				//eoln
				if ((char)value == '\n')
				{
					//controleer of film voldoet
					if (film.toLowerCase().startsWith(searchString.toLowerCase()))
					{
					//voeg toe
						theFilms.addElement(film);
					}
					
					//nieuwe film
					film = "";
				}
				//geen eoln
				else if ((char)value != '\r')
				{
					// A '\r' of a CRLF line end is left out of the name and so of the CSV path.
					film = film + (char)value;
				}
			}
			//laatste record
			if (! film.equals(""))
			{
				System.out.println(film);
				if (film.toLowerCase().startsWith(searchString.toLowerCase()))
				{
					theFilms.addElement(film);
				}
			}
			//stream sluiten
			stream.close();
		}
		catch (Exception err)
		{
			//doe niets
		}
		
	}
	
	//geeft lijst met films terug
	public Vector getFilms()
	{
		return theFilms;
	}
	
	//geeft film terug aan ID
	public String getFilm(int id)
	{
		return (String)theFilms.elementAt(id);
	}
	
}
