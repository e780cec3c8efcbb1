import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Questa classe mostra le scelte iniziali all'utente prima del primo spin.
 * Possibilita' di far partire il gioco, scegliere il segno zodiacale, la visualizzazione del record 
 * totalizzato, decidere se attivare o meno il sonoro, attivare l'help o visualizzare i crediti dell'autore. 
 */
public final class MenuCanvas extends FullCanvas implements CommandListener,FontConstants
{
	private String zodiacSigns[]  = new String[12];  //vettore inizializzato col nome dei segni zodiacali
	
	/**
	 * The menu item runs from 1 to 6 and wraps at both ends: start, sound, record, help, credits,
	 * exit.
	 */
	private int menuIndex  = 1;
	/**
	 * This indexes zodiacSigns, from 0 to 11, and wraps at both ends.
	 */
	private int zodiacIndex = 0;
	private int textY;
 	private int screenState; //1:schermata menu 2:schermata segno zodiacale
 					 				//3:schermata di caricamento 
	private SlotMIDlet m_midlet;
	private SlotCanvas spinScreen;
	
	 //Comandi
	 public Command menuCommand = new Command("Menu", Command.SCREEN, 1);
 
 public MenuCanvas(SlotMIDlet midlet)  //costruttore
 {
	this.m_midlet = midlet;
	screenState = 1;
 	zodiacSigns[0] = "Ariete";
	zodiacSigns[1] = "Toro";
	zodiacSigns[2] = "Gemelli";
	zodiacSigns[3] = "Cancro";
	zodiacSigns[4] = "Leone";
	zodiacSigns[5] = "Vergine";
	zodiacSigns[6] = "Bilancia";
	zodiacSigns[7] = "Scorpione";
	zodiacSigns[8] = "Sagittario";
	zodiacSigns[9] = "Capricorno";
	zodiacSigns[10] = "Acquario";
	zodiacSigns[11] = "Pesci";
	// One spin canvas is built here and reused for every game start. It receives this canvas as
	// well.
	spinScreen = new SlotCanvas(midlet,this);
 }
 
 public final void commandAction(Command command,Displayable d) 
 {
	// Only the help and credits forms add this command. It brings this canvas back with the menu
	// state unchanged.
	if (command == menuCommand) 
	{
		Display.getDisplay(m_midlet).setCurrent(this);
	} 
 }
 
 final public void keyPressed(int keyCode)
 { 
	 switch (keyCode) 
	 {
		// Both -5 and KEY_NUM5 confirm the current choice. On menu item 3 (record), selecting does
		// nothing.
		case -5: //tasto di selezione
		case Canvas.KEY_NUM5:
			switch (screenState) 
			{
				case 1:
					switch (menuIndex) 
					{
						case 1:	
							screenState = 2;   break;
						case 2:
							// The sound flag is static on SlotCanvas. Any value other than 1
							// becomes 1.
							if(SlotCanvas.soundEnabled==1) SlotCanvas.soundEnabled=0;  //commuta lo stato del sonoro di partita
							else SlotCanvas.soundEnabled=1;
							 	 										 break;
						case 4:
							// Returning here skips the final refresh, because the help form has
							// replaced this canvas.
							showHelp();	                         return;
						case 5:
							showCredits();	                         break;
						case 6:
							m_midlet.destroyApp(true);	 					
							        								 break;	
					}
					break;
				case 2:
					// The loading text is painted synchronously, then the state goes back to 1, so
					// returning to this canvas shows the menu.
					screenState = 3;
					refresh(); 
					screenState = 1;
					spinScreen.setGoddess(zodiacIndex);
					// A new thread is started for each game, after the spin canvas has been made
					// current.
					Thread spinThread = new Thread(spinScreen);
					Display.getDisplay(m_midlet).setCurrent(spinScreen);
					spinThread.start();
					break;
			}
			break;
		// The arrow codes move forward or backward through the current list. On screen 3 the
		// arrows are ignored.
		case -4: //freccia destra
			switch (screenState) 
      {
				case 1:
					if (menuIndex == 6) menuIndex = 1; 	else menuIndex++;
					break;
				case 2: 
					if (zodiacIndex == 11)zodiacIndex = 0; 	else zodiacIndex++;	  	
			}
		 	break;
		case -3: //freccia sinistra
			switch (screenState) 
      		{
				case 1:
		 			if (menuIndex == 1) menuIndex = 6;	else menuIndex--;
		 			break;
				case 2: 
					if (zodiacIndex==0) zodiacIndex=11; else zodiacIndex--;	 
			}
			break;
		 		 			
	 }
	 // Every key, including unhandled ones, ends with a synchronous repaint.
	 refresh();
 }
 
 final public void paint(Graphics g)
 {
	 g.drawImage(GameImages.splashImage,0,0,g.TOP|g.LEFT);
	 //disegno la barra blu in basso bordata di rosso
	 g.setColor(0x0000FF);
	 // The bar fills y 288 to 311 across the full 240 pixels, with red lines at 287 and 312. The
	 // text starts at y 290.
	 g.fillRect(0,288,240,24);
	 g.setColor(0xFF0000);
	 g.drawLine(0,287,240,287);
	 g.drawLine(0,312,240,312);
	 textY = 290;
	 g.setColor(0xFFFFFF);
	 g.setFont(boldMediumFont);
	 switch(screenState)
	 {
			case 1: //disegno schermata DEL MENU
		 		switch (menuIndex) 
				{
					case 1: g.drawString("< Start >",120,textY,g.TOP|g.HCENTER); break;
					case 2:
						if(SlotCanvas.soundEnabled==1) g.drawString("< Sonoro ON >",120,textY,g.TOP|g.HCENTER);
						else g.drawString("< Sonoro OFF >",120,textY,g.TOP|g.HCENTER);
				 		break;
					// The record is read from the midlet each time this item is painted.
					case 3: g.drawString("< Record: "+m_midlet.record+" >",120,textY,g.TOP|g.HCENTER);	break;
					case 4: g.drawString("< Help >",120,textY,g.TOP|g.HCENTER);	break;
					case 5: g.drawString("< Credits >",120,textY,g.TOP|g.HCENTER);	break;
					case 6:	g.drawString("< Esci >",120,textY,g.TOP|g.HCENTER);	break;
				}
			break;
		case 2: //disegna SCHERMATA SCELTA SEGNO ZODIACALE
			g.drawString("Scegli segno: <"+zodiacSigns[zodiacIndex]+">",120,textY,g.TOP|g.HCENTER);
			break;
		case 3:	 //disegna SCHERMATA DI LOADING
			g.setColor(0xFFFFFF);
			g.drawString("loading...",120,textY,g.TOP|g.HCENTER);
			break;
		} 
 }
/**
 * Questo metodo viene invocato per creare un form di credits con particolare commandAction di ritorno al menu
 */

private void showCredits() 
 {
 	Form f = new Form("Credits");
 	f.append("Example Games srl\n\n");
 	f.append("info@examplegames.example\n");
 	f.append("www.examplegames.example\n");
 	f.addCommand(menuCommand);
 	f.setCommandListener(this);
 	Display.getDisplay(m_midlet).setCurrent(f);
 }
/**
 * Questo metodo viene invocato per creare un form di help con particolare commandAction di ritorno al menu
 */
 private void showHelp() 
 {
 	Form f = new Form("Help");
 	f.append("Punta il numero desiderato di gettoni (per cambiare il valore usa le frecce SX e DX) e quindi premi il tasto 'SPIN' per far girare la slot attraverso il tasto funzione sinistro ,il joystick o il tasto 5.\n");
 	f.append("Prima del secondo spin sarà possibile bloccare una o due ruote utilizzando i pulsanti 'HOLD' attivabili attraverso i rispettivi tasti 1,2 e 3.\n");
 	f.append("Ogni tanto potrai usufruire di bonus, come un terzo spin supplementare o la possibilità di far muovere di uno scatto una delle tre ruote attraverso i pulsanti 'MOVE'.\n\n");
 	f.append("Partirai con 50 crediti. Ogni due spin ti verrà sottratto,dal credito totale,il valore che avrai puntato. Se riuscirai ad ottenere una combinazione vincente ti verrà calcolata la vincita in base al tipo di combinazione stessa ed al valore della puntata.\n\n");
 	f.append("Attraverso il tasto '0' potrai richiamare un menu con il quale ammirare la DEA o leggere la previsione per il 2007 del segno zodiacale scelto all'inizio della partita.\n");
 	f.addCommand(menuCommand);
 	f.setCommandListener(this);
 	Display.getDisplay(m_midlet).setCurrent(f);
 	
 }
 /**
  * The serviceRepaints call blocks until the pending paint has run, so the screen is up to date
  * before the next step.
  */
 private void refresh()
 {
	repaint();
	serviceRepaints();
 }
 
}
