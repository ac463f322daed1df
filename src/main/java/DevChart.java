/*
 * Runs a chain of screens: type a film prefix, choose a film, type a developer prefix, choose a
 * developer, choose an ASA, choose an option, then read a summary form. Each screen and command is
 * built lazily by its get_ method, which also attaches commands and registers this object as
 * listener. commandAction dispatches first on the screen that sent the command, then on the
 * command. The search methods rebuild each list from a Films, Developers, Asas or Options object
 * kept in a field, and each later step reads the selected index of earlier lists, so the screens
 * must be passed in that order.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class DevChart extends MIDlet implements CommandListener {
	private TextBox teFilm;
	private Command okCommand1;
	private List liFilm;
	private Command okCommand2;
	private Command backCommand1;
	private Command backCommand2;
	private Command exitCommand1;
	private Command exitCommand2;
	private TextBox teDeveloper;
	private List liDeveloper;
	private Command okCommand3;
	private Command exitCommand3;
	private Command backCommand3;
	private Command backCommand4;
	private Command exitCommand4;
	private List liASA;
	private Command okCommand4;
	private Command backCommand5;
	private Command exitCommand5;
	private List liOptions;
	private Command okCommand5;
	private Form fInfo;
	private Command backCommand6;
	private Command exitCommand6;
	private Command okCommand6;
	private Command backCommand7;
	private Command exitCommand7;
	private Alert alProblem;
	private Command itemCommand1;
	private Command aboutCommand;
	private Command screenCommand1;
	/**
	 * Each result object is kept so that a list's selected index can be mapped back to its string:
	 * every list is filled in the same order as the object's Vector, so on-screen entry i is
	 * always getFilm(i), getDeveloper(i) and so on.
	 */
	private Films fFilms;
	private Vector vFilms;
	private Developers dDevelopers;
	private Vector vDevelopers;
	private Asas aAsas;
	private Vector vAsas;
	private Options oOptions;
	private Vector vOptions;

	private void initialize() {
		// Only the film text box is created at start; all other screens are built the first time a
		// search or Back command needs them.
		getDisplay().setCurrent(get_teFilm());
	}
	
	
	public Display getDisplay() {
		return Display.getDisplay(this);
	}
	
	/**
	 * This method should exit the MIDlet.
	 */
	public void exitMIDlet() {
		// Clears the screen, runs destroyApp (empty here) and then tells the platform the MIDlet
		// has ended; nothing is saved.
		getDisplay().setCurrent(null);
		destroyApp(true);
		notifyDestroyed();
	}
	
	/**
	 * A command that does not match any branch for the current screen is ignored. Selecting an
	 * entry in an IMPLICIT list alone raises List.SELECT_COMMAND, which is never matched here, so
	 * the user must use the added OK command.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (displayable == liASA) {
			if (command == okCommand5) {
				//asa-list
				//list opvullen
				searchOptions();
				getDisplay().setCurrent(get_liOptions());
				
			}

			else
				if (command == exitCommand5) {
					//bye bye
					exitMIDlet();
				}
			else
				if (command == backCommand5) {
					//Back
					getDisplay().setCurrent(get_liDeveloper());
				}
				
			
			
			
		} else if (displayable == teFilm) {
			if (command == exitCommand1) {
				//stop the app
				exitMIDlet();
				
			} else if (command == okCommand1)
				{

				//start the list with available films
				searchFilm();
				
				// The list is made current before checkFilm runs, so when nothing matched, the
				// alert replaces the empty list just set.
				getDisplay().setCurrent(get_liFilm());
				
				//check if we have to give a warning
				checkFilm();
				
			}
			//about
			else if (command == aboutCommand)
				{
				// The same Alert object also serves as the error popup in checkFilm and
				// checkDeveloper, so its title and text are set again on every use; the second
				// argument returns the user to the film box once it is dismissed.
				getDisplay().setCurrent(get_alProblem(), get_teFilm());
				alProblem.setString(
						"The massive DevChart 35mm\n" +
						"Application (c) Sam Vermeer\n" +
						"All information (c) Digitaltruth.com\n\n" +
						
						"No WARRANTY! Digitaltruth and Sam Vermeer can not be " +
						"held responsible for unexpected results from the " +
						"usage of this informations.\n\n"
						
						+ "Database version: 2013-04-08"
						);
				alProblem.setTitle("About");
				
			}
		
		
		} else if (displayable == liOptions) {
			if (command == exitCommand6) {
			//exit
				exitMIDlet();
			}
			else if (command == backCommand6) {
				getDisplay().setCurrent(get_liASA());
			
			
			} else if (command == okCommand6) {
				//go to the info screen with all data and dilution values
				fillInfo();
				
				getDisplay().setCurrent(get_fInfo());
				
				//TODO check if there are options left, show warning...
			}
			
			
			
		} else if (displayable == liDeveloper) {
			if (command == exitCommand4) {
				//exit
				exitMIDlet();
			}
			else if (command == backCommand4) {
				getDisplay().setCurrent(get_teDeveloper());
			
			
			} else if (command == okCommand4 && liDeveloper.getSelectedIndex() != -1) {
			
				// Needs a selected entry in liFilm and liDeveloper; Choose on an empty list does
				// nothing.
				searchAsas();
				
				getDisplay().setCurrent(get_liASA());
			}
			
			
			
		} else if (displayable == fInfo) {
			if (command == exitCommand7) {
				//exit
				exitMIDlet();
			}
			else if (command == backCommand7) {
				getDisplay().setCurrent(get_liOptions());
			}
			
			
			
		} else if (displayable == liFilm) {
			if (command == backCommand2) {
				getDisplay().setCurrent(get_teFilm());
			} else if (command == exitCommand2) {
				exitMIDlet();
			} else if (command == okCommand2 && liFilm.getSelectedIndex() != -1) {
				getDisplay().setCurrent(get_teDeveloper());
				
				
				
			}
		} else if (displayable == teDeveloper) {
			if (command == backCommand3) {
				getDisplay().setCurrent(get_liFilm());
			} else if (command == okCommand3) {
				//list opvullen
				searchDevelopers();
				getDisplay().setCurrent(get_liDeveloper());
				
				//check for problems
				checkDeveloper();
				
				
			} else if (command == exitCommand3) {
				exitMIDlet();
				
			}
		}
		
	}
	
	public TextBox get_teFilm() {
		if (teFilm == null) {
			// Up to 120 characters of any kind; whatever is typed is used as a case-insensitive
			// prefix, and an empty box matches every film.
			teFilm = new TextBox("Film:", "", 120, TextField.ANY);
			teFilm.addCommand(get_exitCommand1());
			teFilm.addCommand(get_aboutCommand());
			teFilm.addCommand(get_okCommand1());
			teFilm.setCommandListener(this);
		}
		return teFilm;
	}
	

	public Command get_okCommand1() {
		if (okCommand1 == null) {
			
			okCommand1 = new Command("Search", Command.OK, 1);
		
		}
		return okCommand1;
	}
	
	
	
	public List get_liFilm() {
		if (liFilm == null) {
			// Starts empty; searchFilm fills it. The zero-length flag array matches the zero
			// entries.
			liFilm = new List("Film", List.IMPLICIT, new String[0], new Image[0]);
			liFilm.addCommand(get_okCommand2());
			liFilm.addCommand(get_backCommand2());
			liFilm.addCommand(get_exitCommand2());
			
			liFilm.setCommandListener(this);
			liFilm.setSelectedFlags(new boolean[0]);
		}
		return liFilm;
	}
	
	
	public Command get_okCommand2() {
		if (okCommand2 == null) {
			
			okCommand2 = new Command("Choose", Command.OK, 1);
		
		}
		return okCommand2;
	}
	
	
	public Command get_backCommand1() {
		if (backCommand1 == null) {
			backCommand1 = new Command("Back", Command.BACK, 1);
		}
		return backCommand1;
	}
	
	public Command get_backCommand2() {
		if (backCommand2 == null) {
			backCommand2 = new Command("Back", Command.BACK, 1);
		}
		return backCommand2;
	}
	
	
	public Command get_exitCommand1() {
		if (exitCommand1 == null) {
			
			exitCommand1 = new Command("Exit", Command.EXIT, 1);
		
		}
		return exitCommand1;
	}
	
	
	public Command get_exitCommand2() {
		if (exitCommand2 == null) {
			exitCommand2 = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand2;
	}
	
	public TextBox get_teDeveloper() {
		if (teDeveloper == null) {
			// A null initial text gives an empty box.
			teDeveloper = new TextBox("Developer", null, 120, TextField.ANY);
			teDeveloper.addCommand(get_okCommand3());
			teDeveloper.addCommand(get_exitCommand3());
			teDeveloper.addCommand(get_backCommand3());
			teDeveloper.setCommandListener(this);
			System.out.println("gestart!");
		}
		return teDeveloper;
	}
	
	//liDeveloper
	public List get_liDeveloper() {
		if (liDeveloper == null) {
			liDeveloper = new List("Developer", List.IMPLICIT, new String[0], new Image[0]);
			liDeveloper.addCommand(get_backCommand4());
			liDeveloper.addCommand(get_exitCommand4());
			liDeveloper.addCommand(get_okCommand4());
			
			liDeveloper.setCommandListener(this);
			liDeveloper.setSelectedFlags(new boolean[0]);
			System.out.println("liDeveloper gestart");
		}
		return liDeveloper;
	}
	
	
	public Command get_okCommand3() {
		if (okCommand3 == null) {
			
			okCommand3 = new Command("Search", Command.OK, 1);
		
		}
		return okCommand3;
	}
	
	
	public Command get_exitCommand3() {
		if (exitCommand3 == null) {
			exitCommand3 = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand3;
	}
	
	
	public Command get_backCommand3() {
		if (backCommand3 == null) {
			backCommand3 = new Command("Back", Command.BACK, 1);
		}
		return backCommand3;
	}
	
	public Command get_backCommand4() {
		if (backCommand4 == null) {
			backCommand4 = new Command("Back", Command.BACK, 1);
		}
		return backCommand4;
	}
	
	
	public Command get_exitCommand4() {
		if (exitCommand4 == null) {
			exitCommand4 = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand4;
	}
	
	//liASA
	public List get_liASA() {
		if (liASA == null) {
			liASA = new List("ASA", List.IMPLICIT, new String[0], new Image[0]);
			liASA.addCommand(get_backCommand5());
			liASA.addCommand(get_exitCommand5());
			liASA.addCommand(get_okCommand5());
			
			liASA.setCommandListener(this);
			liASA.setSelectedFlags(new boolean[0]);
		}
		return liASA;
	}
	
	
	public Command get_okCommand4() {
		if (okCommand4 == null) {
			
			okCommand4 = new Command("Choose", Command.OK, 1);
		
		}
		return okCommand4;
	}
	
	
	public Command get_backCommand5() {
		if (backCommand5 == null) {
			backCommand5 = new Command("Back", Command.BACK, 1);
		}
		return backCommand5;
	}
	
	
	public Command get_exitCommand5() {
		if (exitCommand5 == null) {
			exitCommand5 = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand5;
	}
	
	//liOptions
	public List get_liOptions() {
		if (liOptions == null) {
			liOptions = new List("Options", List.IMPLICIT, new String[0], new Image[0]);
			liOptions.addCommand(get_backCommand6());
			liOptions.addCommand(get_exitCommand6());
			liOptions.addCommand(get_okCommand6());
			
			liOptions.setCommandListener(this);
			liOptions.setSelectedFlags(new boolean[0]);
		}
		return liOptions;
	}
	
	
	public Command get_okCommand5() {
		if (okCommand5 == null) {
			
			okCommand5 = new Command("Ok", Command.OK, 1);
		
		}
		return okCommand5;
	}
	
	public Form get_fInfo() {
		if (fInfo == null) {
			fInfo = new Form("Info", new Item[0]);
			fInfo.addCommand(get_backCommand7());
			fInfo.addCommand(get_exitCommand7());
			
			fInfo.setCommandListener(this);
		}
		return fInfo;
	}
	
	
	public Command get_backCommand6() {
		if (backCommand6 == null) {
			backCommand6 = new Command("Back", Command.BACK, 1);
		}
		return backCommand6;
	}
	
	
	public Command get_exitCommand6() {
		if (exitCommand6 == null) {
			exitCommand6 = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand6;
	}
	
	
	public Command get_okCommand6() {
		if (okCommand6 == null) {
			
			okCommand6 = new Command("Ok", Command.OK, 1);
		
		}
		return okCommand6;
	}
	
	public Command get_backCommand7() {
		if (backCommand7 == null) {
			backCommand7 = new Command("Back", Command.BACK, 1);
		}
		return backCommand7;
	}
	
	
	public Command get_exitCommand7() {
		if (exitCommand7 == null) {
			exitCommand7 = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand7;
	}
	
	public Alert get_alProblem() {
		if (alProblem == null) {
			// FOREVER keeps the alert up until the user dismisses it; the title and text here are
			// placeholders that every caller overwrites.
			alProblem = new Alert("Error", "<Enter Text>", null, AlertType.INFO);
			
			alProblem.setTimeout(Alert.FOREVER);
		}
		return alProblem;
	}

	public Command get_itemCommand1() {
		if (itemCommand1 == null) {
			itemCommand1 = new Command("Item", Command.ITEM, 1);
		}
		return itemCommand1;
	}
	
	public Command get_aboutCommand() {
		if (aboutCommand == null) {
			// Priority 0 is the highest among these commands, which all use 1, so the platform
			// ranks About ahead of Search and Exit on the film box.
			aboutCommand = new Command("About...", Command.OK, 0);
		}
		return aboutCommand;
	}

	public Command get_screenCommand1() { if (screenCommand1 == null) {screenCommand1 = new Command("Screen", Command.SCREEN, 1); } return screenCommand1; }

	public void startApp() {
		// The platform may call startApp again after a pause; each call shows the film box again,
		// while the contents of already built screens stay as they were.
		initialize();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
	//start searching
	private void searchFilm()
	{
		//clear the list
		get_liFilm();
		while (liFilm.size() > 0) {
			// Deleting index 0 until size is 0 empties the list regardless of how many entries it
			// had.
			liFilm.delete(0);
		}
		//search for the current letters
		fFilms = new Films(teFilm.getString());
		//get a collection
		vFilms = fFilms.getFilms();
		//fill the list on screen
		for (int i = 0; i < vFilms.size(); i++)
		{
			liFilm.append(fFilms.getFilm(i), null);
		}
	}
	
	//check if there are no errors
	private void checkFilm()
	{
		// Relies on searchFilm having just set vFilms.
		if (vFilms.size() == 0)
		{
			Display.getDisplay(this).setCurrent(get_alProblem());
			alProblem.setTitle("Problem");
			alProblem.setString("No films were found!");
		}
	}
	
	
	//search the developers
	private void searchDevelopers()
	{
		get_liDeveloper();
		while (liDeveloper.size() > 0) {
			liDeveloper.delete(0);
		}
		// The selected film names the CSV file "/db/<film>.csv"; Developers keeps the distinct
		// first fields of its rows that start with the typed text, case ignored.
		dDevelopers = new Developers(fFilms.getFilm(liFilm.getSelectedIndex()), teDeveloper.getString());
		vDevelopers = dDevelopers.getDevelopers();
		for (int i = 0; i < vDevelopers.size(); i++)
		{
			liDeveloper.append(dDevelopers.getDeveloper(i), null);
		}
		
	}
	
	//check if there are no errors
	private void checkDeveloper()
	{
		if (vDevelopers.size() == 0)
		{
			// The alert replaces the developer list just made current, the same pattern as
			// checkFilm.
			Display.getDisplay(this).setCurrent(get_alProblem());
			alProblem.setTitle("Problem");
			alProblem.setString("No developers were found!");
		}
	}
	
	//search asa's available for developer
	private void searchAsas()
	{
		get_liASA();
		while (liASA.size() > 0) {
			liASA.delete(0);
		}
		// Asas keeps the distinct second fields of rows whose first field equals the chosen
		// developer exactly, case included.
		aAsas = new Asas(fFilms.getFilm(liFilm.getSelectedIndex()), dDevelopers.getDeveloper(liDeveloper.getSelectedIndex()));
		vAsas = aAsas.getAsas();
		for (int i = 0; i < vAsas.size(); i++)
		{
			liASA.append(aAsas.getAsa(i), null);
		}
	}
	
	//get available development options based on selected values by user
	private void searchOptions()
	{
		get_liOptions();
		while (liOptions.size() > 0) {
			liOptions.delete(0);
		}
		// Options keeps the full field array of every row matching both developer and ASA, so
		// duplicates stay as separate entries.
		oOptions = new Options(fFilms.getFilm(liFilm.getSelectedIndex()), dDevelopers.getDeveloper(liDeveloper.getSelectedIndex()), aAsas.getAsa(liASA.getSelectedIndex()));
		vOptions = oOptions.getOptions();
		for (int i = 0; i < vOptions.size(); i++)
		{
			// Each entry reads "Dil: <field 3> Temp: <field 4>", so two rows differing only in
			// field 2 look the same in the list.
			liOptions.append(oOptions.toString(i), null);
		}
	}
	
	//bring info onscreen
	private void fillInfo()
	{
		get_fInfo();
		// The form is emptied first so that returning via Back and choosing again does not stack
		// old lines.
		while (fInfo.size() > 0) {
			fInfo.delete(0);
		}
		// Each appended string becomes its own item on the form, in the order appended.
		fInfo.append(fFilms.getFilm(liFilm.getSelectedIndex()) + "\n");
		fInfo.append("Developer: " + dDevelopers.getDeveloper(liDeveloper.getSelectedIndex()) + "\n");
		fInfo.append("Exposed at: " + aAsas.getAsa(liASA.getSelectedIndex()) + "\n");
		fInfo.append("Dilution: " + oOptions.getDilution(liOptions.getSelectedIndex()) + "\n");
		fInfo.append("Temperature: " + oOptions.getTemp(liOptions.getSelectedIndex()) + "\n");
		// The 35mm value comes from field 2 of the chosen row, while dilution and temperature come
		// from fields 3 and 4.
		fInfo.append("35mm: " + oOptions.get35mm(liOptions.getSelectedIndex()));
	}
	
}
