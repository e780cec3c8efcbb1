/*
 * Shows a splash image with a red "loading.." caption while the game loads; the constructor stores
 * the image in the shared GameImages.splashImage, which MenuCanvas also paints as its background.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Questa classe mostra una splash screen iniziale durante il caricamento del gioco.
 */
public final class SplashCanvas extends FullCanvas implements FontConstants
{
  public SplashCanvas() 
  {
   try 
   {
   	GameImages.splashImage = Image.createImage("/image/splash.png");
   }
   catch (Exception e) 
   {
   }
  }

  final public void paint(Graphics g) 
  {
  	
    g.drawImage(GameImages.splashImage,0,0,Graphics.TOP | Graphics.LEFT);
  	g.setColor(0xFF0000);
  	g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
  	// BASELINE anchoring puts the text's baseline, not its top, at y=314, and HCENTER centres it
  	// on x=120.
  	g.drawString("loading..",120,314,g.BASELINE|g.HCENTER);
  	
  }
}
