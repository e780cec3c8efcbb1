import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Classe per la gestione delle immagini del gioco. Nel metodo costruttore vengono 
 * salvate le dimensioni in bytes delle immagini dei simboli nell'array symbolSizes.
 * All'occorrenza viene invocato il metodo loadImages che legge le immagini dai file png
 * e dai file dat e infine invoca gc()
 */
public final class GameImages implements FontConstants{
	
	//Immagini
	public static Image[] spinButtonImages    = new Image[3];
	public static Image heldButtonImage,holdButtonImage,moveButtonImage,collectButtonImage;
	public static Image splashImage,boardImage,rulloImage;
	
	public static Image[] symbolImages = new Image[7];
	/**
	 * These are the byte lengths of the first four symbol images, stored back to back in
	 * simboli.dat in index order. Only slots 0 to 3 of symbolImages are filled.
	 */
	public static int[] symbolSizes = new int[4];
	
	public InputStream resourceStream;  //stream per la lettura da file
		
	public GameImages() 
   {
		// salvo le dimensioni in bytes di ogni immagine dei simboli
		symbolSizes[0] = 2468;
	  symbolSizes[1] = 1343;
	  symbolSizes[2] = 1738;
	  symbolSizes[3] = 1449;
  }
	/**
	 * Metodo privato per la lettura da file di un insieme di bytes
	 * @param size	Quanti bytes sono da leggere
	 * @return ritorna l'array di bytes contenente l'immagine
	 */
	private byte[] readBytes(int size) 
	{
		byte[] bytes = null;
		try 
		{
			bytes = new byte[size];
			new DataInputStream(resourceStream).readFully(bytes,0,size);
		} 
		catch (Exception e1) 
		{
			System.out.println(e1.toString());
		}
		return bytes;
  }
	
	/**
	 * Metodo per la costruzione in memoria di tutte le immagini del gioco, con check di eccezzioni
	 */
  public final void loadImages() 
  {
    // Any exception stops loading at that point. Images assigned before it stay set, and the later
    // ones stay as they were.
    try 
    {
      boardImage = Image.createImage("/image/board.png");
      rulloImage = Image.createImage("/image/rullo.png");
    	resourceStream = getClass().getResourceAsStream("/image/simboli.dat");// apro il file dat nel resourceStream
    	// The order matters: each pass consumes the next symbolSizes[i] bytes of the stream, so
    	// the index order must match the file layout.
    	for (int i=0;i<4;i++)
      {
    		symbolImages[i] = Image.createImage(readBytes(symbolSizes[i]),0,symbolSizes[i]); // crea in sequenza le immagini dei simboli
      }
    	resourceStream.close();
    	resourceStream = getClass().getResourceAsStream("/image/pulsanti.dat");// apro il file pulsanti.dat
    	// The pulsanti.dat file is read sequentially. The order and byte counts of these seven
    	// reads must match the file's layout.
    	collectButtonImage = Image.createImage(readBytes(803),0,803);
      holdButtonImage = Image.createImage(readBytes(660),0,660);
    	heldButtonImage = Image.createImage(readBytes(668),0,668);
    	moveButtonImage = Image.createImage(readBytes(682),0,682);
      
    	spinButtonImages[0] = Image.createImage(readBytes(872),0,872);
    	spinButtonImages[1] = Image.createImage(readBytes(959),0,959);
    	spinButtonImages[2] = Image.createImage(readBytes(995),0,995);
    	resourceStream.close();
    	// This asks for collection of the temporary byte buffers once all images are built.
    	System.gc();
    	} 
    catch (Exception e) 
    {
    	System.out.println(e.getMessage());
    }
  }
}
