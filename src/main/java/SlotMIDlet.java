import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class SlotMIDlet extends MIDlet {

	private MenuCanvas menuScreen;
	private SplashCanvas splashScreen;
	private RecordStore recordStore = null;
	private String scoreText;
	public static int record;
	private GameImages startupLoader;
	public InputStream zodiacStream;
	public byte[] zodiacoData = null;


	public SlotMIDlet() {
		splashScreen = new SplashCanvas();
	}

	public void startApp() {


		//----- Mostro la canvas della SPLASH ---------------------------------------
		Display.getDisplay(this).setCurrent(splashScreen);
		// Gives the splash screen time to appear before the loading below starts.
		try {Thread.sleep(500);} catch(Exception e) {}

		SlotCanvas.soundEnabled = 1;

		//----- Leggo il record da RecordStore -------------------------------------
		record = readScore();
		// ricavo i dati da file binario
		loadZodiacData();
		
		startupLoader = new GameImages();
		startupLoader.loadImages();
	
		//----- Carico la canvas del MENU' ---------------------------------------
		menuScreen = new MenuCanvas(this);
		Display.getDisplay(this).setCurrent(menuScreen);
	}

	public void pauseApp() {
		notifyPaused();
	}

	public void destroyApp(boolean unconditional) {
		// The score is saved on every destroy, conditional or not.
		saveScore(record);
		notifyDestroyed();
	}

	public void exitRequested() {
		destroyApp(false);
		notifyDestroyed();
	}


	
	private void loadZodiacData() {
		int intLetti = 0, totLetti = 0;
		zodiacoData = new byte[26729];

    	zodiacStream = getClass().getResourceAsStream("/image/zodiaco.dat");

    	try{
    		// A single read may return fewer bytes than asked, so reading repeats until all 26729
    		// bytes are in. An exception stops the filling and leaves the rest of the array zero.
    		while (totLetti < zodiacoData.length) {
    			intLetti = zodiacStream.read(zodiacoData, totLetti, zodiacoData.length - totLetti);
        		totLetti += intLetti;
    		}
    		zodiacStream.close();
    	} catch (Exception e) {}
	}	
	
	
	
	/*
	 * LEGGE UN UNICO INT, IL RECORD, SCRITTO IN UN UNICO RECORD
	 * NELLA RECORDSTORE RECZS
	 */
	private int readScore() {
		int score = 0;
		byte[] recData = null;
		int recLens = 0;

		// se è la prima volta che apro il gioco allora il RecordStore è vuoto
		// quindi lo apro e creo il primo record con "0"
		// se esiste già il recordStore, leggo il primo record
		try {
			recordStore = RecordStore.openRecordStore("recZS", true); // Open with Create

			if (recordStore.getNumRecords() > 0) {
				// Record ID 1 is the one the else branch adds on first launch. The score is kept
				// there as decimal text.
				recData = new byte[recordStore.getRecordSize(1)];
				recLens = recordStore.getRecord(1, recData, 0);

				scoreText = new String(recData, 0, recLens);

				// The store is closed before parsing, so a non-numeric record still leaves it
				// closed, and the exception keeps the score at 0.
				recordStore.closeRecordStore();
				score = Integer.parseInt(scoreText);
			} else {
				scoreText = "0";
				recordStore.addRecord(scoreText.getBytes(), 0, scoreText.getBytes().length);

				recordStore.closeRecordStore();
			}

		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return score;
	}

	/**
	 *
	 * @param score is an int carrying the information of the score we want to
	 * write.
	 *
	 */
	private void saveScore(int score) {
		try {
			recordStore = RecordStore.openRecordStore("recZS", true); // Open with Create

			// Only an existing record is overwritten; with an empty store nothing is written.
			if (recordStore.getNumRecords() > 0) {

				scoreText = "" + score;
				recordStore.setRecord(1, scoreText.getBytes(), 0, scoreText.getBytes().length);

				recordStore.closeRecordStore();
			}

		} catch (Exception e) {
		}
	}
	

	
}
