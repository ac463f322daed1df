/*
 * Tests DevChart by launching MicroEmulator on a daemon thread and finding the new MIDlet through
 * MIDletBridge, then calling its commandAction directly with commands and screens fetched by
 * reflection. Each test begins where start leaves it, on the film box, and checks each step by
 * polling until the expected screen is current. The midlet field is shared by every helper, and
 * the exit test calls start again to reset it after each exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs DevChart in MicroEmulator, headless, on the chart under src/main/resources/db, and drives it
 * as the soft keys would: text typed into the screens, a row selected, commandAction called with
 * the command instances of DevChart's getters. The HP5 Plus chart has a blank line and, like
 * films.lst, no newline after its last row.
 */
public class DevChartTest {
	/** The screens in order; screen n carries backCommand n and exitCommand n. */
	private static final String[] SCREENS = {"teFilm", "liFilm", "teDeveloper", "liDeveloper", "liASA", "liOptions",
			"fInfo"};

	/** Polls of 20 ms, 30 s at the most. */
	private static final int WAITS = 1500;

	/**
	 * The DevChart instance found by start; every helper reaches screens and commands through it.
	 */
	private MIDlet midlet;

	@Before
	public void start() throws Exception {
		// Makes AWT run without a display before the emulator thread starts.
		System.setProperty("java.awt.headless", "true");
		// The MIDlet current before this launch; the loop waits for a different one so it does not
		// settle on the MIDlet of an earlier start.
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Thread phone = new Thread(new Runnable() {
			public void run() {
				Headless.main(new String[] {"--rms", "memory", "--appclasspath", "target/classes", "DevChart"});
			}
		});
		// A daemon thread does not keep the JVM alive once the tests end.
		phone.setDaemon(true);
		phone.start();
		// Cleared so the loop condition fails on its first check and polls for the new MIDlet.
		midlet = null;
		// Display.getDisplay and get_teFilm each make their object on first use, unsynchronized: neither
		// is called here before startApp has made the display and shown the film box.
		for (int i = 0; i < WAITS && (midlet == before || !isDevChart(midlet)
				|| MIDletBridge.getMIDletAccess(midlet).getDisplayAccess() == null || current() == null); i++) {
			Thread.sleep(20);
			// Read again after each sleep; if 1500 polls pass without a shown DevChart, the
			// assertion below fails.
			midlet = MIDletBridge.getCurrentMIDlet();
		}
		assertShows(screen("teFilm"));
	}

	/**
	 * Null counts as not DevChart, which keeps the start and exit loops polling.
	 */
	private static boolean isDevChart(MIDlet m) {
		return m != null && m.getClass().getName().equals("DevChart");
	}

	private Object screen(String name) throws Exception {
		// Calls the public get_<name> getter; because a getter returns the object it made on first
		// use, assertSame can compare screens across calls.
		return midlet.getClass().getMethod("get_" + name).invoke(midlet);
	}

	private Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	private void assertShows(Object expected) throws InterruptedException {
		// Compares by identity, up to 1500 polls of 20 ms; assertSame then reports the screen
		// actually shown.
		for (int i = 0; i < WAITS && current() != expected; i++) {
			Thread.sleep(20);
		}
		assertSame(expected, current());
	}

	/** Presses the command on the screen and waits until the expected screen is current. */
	private void press(String command, String on, String expected) throws Exception {
		((CommandListener) midlet).commandAction((Command) screen(command), (Displayable) screen(on));
		assertShows(screen(expected));
	}

	/** Presses the command on the screen and checks, once the display has run what it was asked, that it stays. */
	private void pressStays(String command, String on) throws Exception {
		((CommandListener) midlet).commandAction((Command) screen(command), (Displayable) screen(on));
		// callSerially runs the countdown on the display's event thread after what was already
		// queued, so any screen change asked for by the press has run before the check.
		CountDownLatch shown = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(shown::countDown);
		assertTrue(shown.await(30, TimeUnit.SECONDS));
		assertSame(screen(on), current());
	}

	private void dismissAlert() throws Exception {
		// getCommandListener is not public, so reflection reads the alert's listener and hands it
		// DISMISS_COMMAND.
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		Alert alert = (Alert) current();
		((CommandListener) listener.invoke(alert)).commandAction(Alert.DISMISS_COMMAND, alert);
	}

	private static java.util.List rows(List list) {
		// Copies the entries in list order so they compare against Arrays.asList; java.util.List
		// is written out because lcdui List is imported.
		String[] rows = new String[list.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getString(i);
		}
		return Arrays.asList(rows);
	}

	private void searchFilms(String text) throws Exception {
		((TextBox) screen("teFilm")).setString(text);
		press("okCommand1", "teFilm", "liFilm");
	}

	private void choose(String list, int row, String command, String expected) throws Exception {
		((List) screen(list)).setSelectedIndex(row, true);
		press(command, list, expected);
	}

	/**
	 * The film search is empty, so film is an index into all three films: 1 is Ilford HP5 Plus.
	 */
	private void searchDevelopers(int film, String text) throws Exception {
		searchFilms("");
		choose("liFilm", film, "okCommand2", "teDeveloper");
		((TextBox) screen("teDeveloper")).setString(text);
		press("okCommand3", "teDeveloper", "liDeveloper");
	}

	/** Presses backCommand{screen} on screen number screen (1 is teFilm) and waits for the one before. */
	private void back(int screen) throws Exception {
		// SCREENS is zero-based, so back(2) presses backCommand2 on liFilm and expects teFilm;
		// back(1) would index -1 and throw.
		press("backCommand" + screen, SCREENS[screen - 1], SCREENS[screen - 2]);
	}

	/** Ilford HP5 Plus, ID-11, ASA 400, the 1+1 row: the Info form. */
	private void walkToInfo() throws Exception {
		searchDevelopers(1, "");
		// Row 1 is ID-11, the second developer in the HP5 Plus list.
		choose("liDeveloper", 1, "okCommand4", "liASA");
		// Row 1 is ASA 400.
		choose("liASA", 1, "okCommand5", "liOptions");
		// Row 1 is the 1+1 dilution at 20C.
		choose("liOptions", 1, "okCommand6", "fInfo");
	}

	@Test
	public void startShowsFilmBox() throws Exception {
		assertEquals("Film:", current().getTitle());
		assertEquals("", ((TextBox) current()).getString());
	}

	@Test
	public void aboutShowsCreditsAndReturnsToFilmBox() throws Exception {
		press("aboutCommand", "teFilm", "alProblem");
		assertEquals("About", current().getTitle());
		// The credits text must end with the database version line.
		assertTrue(((Alert) current()).getString().endsWith("Database version: 2013-04-08"));
		dismissAlert();
		assertShows(screen("teFilm"));
	}

	@Test
	public void filmSearchMatchesPrefixInAnyCaseAndEmptyTextListsAll() throws Exception {
		// Mixed case still matches both Ilford films, so matching ignores case.
		searchFilms("iLFORD");
		assertEquals(Arrays.asList("Ilford FP4 Plus", "Ilford HP5 Plus"), rows((List) current()));
		press("backCommand2", "liFilm", "teFilm");
		searchFilms("");
		assertEquals(Arrays.asList("Ilford FP4 Plus", "Ilford HP5 Plus", "Kodak Tri-X 400"), rows((List) current()));
	}

	@Test
	public void noFilmsShowsProblemOverEmptyList() throws Exception {
		// Filling liFilm first shows that a failed search empties it rather than leaving the
		// Ilford rows.
		searchFilms("Ilford");
		press("backCommand2", "liFilm", "teFilm");
		((TextBox) screen("teFilm")).setString("Agfa");
		press("okCommand1", "teFilm", "alProblem");
		assertEquals("Problem", current().getTitle());
		assertEquals("No films were found!", ((Alert) current()).getString());
		dismissAlert();
		assertShows(screen("liFilm"));
		assertEquals(0, ((List) current()).size());
		// OK on the empty list must not move on.
		pressStays("okCommand2", "liFilm");
	}

	@Test
	public void developerSearchListsEachOnceInOrderOfFirstAppearance() throws Exception {
		searchDevelopers(1, "");
		// HP5 Plus rows repeat developers; each appears once.
		assertEquals(Arrays.asList("Ilfotec DD-X", "ID-11", "D-76", "Ilfosol 3"), rows((List) current()));
		press("backCommand4", "liDeveloper", "teDeveloper");
		((TextBox) screen("teDeveloper")).setString("iL");
		press("okCommand3", "teDeveloper", "liDeveloper");
		assertEquals(Arrays.asList("Ilfotec DD-X", "Ilfosol 3"), rows((List) current()));
	}

	@Test
	public void noDevelopersShowsProblem() throws Exception {
		searchFilms("Kodak");
		choose("liFilm", 0, "okCommand2", "teDeveloper");
		((TextBox) screen("teDeveloper")).setString("Rodinal");
		press("okCommand3", "teDeveloper", "alProblem");
		assertEquals("Problem", current().getTitle());
		assertEquals("No developers were found!", ((Alert) current()).getString());
		dismissAlert();
		assertShows(screen("liDeveloper"));
		pressStays("okCommand4", "liDeveloper");
	}

	@Test
	public void asaListShowsEachAsaOfTheDeveloperOnce() throws Exception {
		searchDevelopers(1, "");
		choose("liDeveloper", 1, "okCommand4", "liASA");
		// Row 1, 400, is the ASA the later tests select.
		assertEquals(Arrays.asList("800", "400"), rows((List) current()));
	}

	@Test
	public void optionsListShowsRowsMatchingDeveloperAndAsa() throws Exception {
		searchDevelopers(1, "");
		choose("liDeveloper", 1, "okCommand4", "liASA");
		choose("liASA", 1, "okCommand5", "liOptions");
		assertEquals(Arrays.asList("Dil: stock Temp: 20C", "Dil: 1+1 Temp: 20C", "Dil: stock Temp: 24C"),
				rows((List) current()));
	}

	@Test
	public void infoShowsTheChosenRow() throws Exception {
		walkToInfo();
		Form info = (Form) current();
		String[] expected = {"Ilford HP5 Plus\n", "Developer: ID-11\n", "Exposed at: 400\n", "Dilution: 1+1\n",
				"Temperature: 20C\n", "35mm: 13"};
		// Checking the count first makes a missing item fail here rather than in get.
		assertEquals(expected.length, info.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((StringItem) info.get(i)).getText());
		}
	}

	@Test
	public void backReturnsToEachScreenBeforeWithItsEntries() throws Exception {
		walkToInfo();
		// Each screen keeps its entries: three options, the two ASAs, four developers, then three
		// films after the empty film search.
		back(7);
		assertEquals(3, ((List) current()).size());
		back(6);
		assertEquals(Arrays.asList("800", "400"), rows((List) current()));
		back(5);
		assertEquals(4, ((List) current()).size());
		back(4);
		back(3);
		assertEquals(3, ((List) current()).size());
		back(2);
	}

	@Test
	public void exitOnEveryScreenEndsTheMidletAndMicroEmulatorGoesOn() throws Exception {
		// Exits from screen 7 down to 1; the first round uses the MIDlet from @Before, and later
		// rounds start a new one since the exit ended the last.
		for (int screen = SCREENS.length; screen >= 1; screen--) {
			if (screen < SCREENS.length) {
				start();
			}
			walkToInfo();
			// Backs out from the Info form to the screen whose exitCommand is pressed.
			for (int back = SCREENS.length; back > screen; back--) {
				back(back);
			}
			((CommandListener) midlet).commandAction((Command) screen("exitCommand" + screen),
					(Displayable) screen(SCREENS[screen - 1]));
			// Polls until DevChart is no longer the current MIDlet.
			for (int wait = 0; wait < WAITS && isDevChart(MIDletBridge.getCurrentMIDlet()); wait++) {
				Thread.sleep(20);
			}
			// MicroEmulator still has a current MIDlet; the failure message names the screen the
			// exit was pressed on.
			assertNotNull(MIDletBridge.getCurrentMIDlet());
			assertFalse(SCREENS[screen - 1], isDevChart(MIDletBridge.getCurrentMIDlet()));
		}
	}
}
