/*
 * Shows an implicit options list over the slot game and sends each chosen entry to another screen:
 * the slot canvas, the same canvas in another state, the main menu, or a horoscope form for one
 * sign. Choosing an entry and pressing the horoscope form's back command both arrive at
 * commandAction, which tells them apart by command identity. The horoscope is gated on the
 * canvas's credit count, and its text is picked by the canvas's goddessIndex, so both values are
 * read from the shared SlotCanvas at the moment of choice. showHoroscope makes its form current
 * itself and registers this list as the form's listener, so the back command returns control here.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * Acts as the CommandListener of both the list and the horoscope form it builds, so every command
 * of either screen ends up in commandAction.
 */
public final class OptionsScreen extends List
implements CommandListener, FontConstants {

	// reference to the midlet.
	private SlotMIDlet midlet;
	/**
	 * Shared game canvas: its credits and goddessIndex are read when an entry is chosen, and its
	 * screenState is written before it is shown again.
	 */
	private SlotCanvas slotCanvas;

	/**
	 * Target of the fourth entry; nothing else here uses it.
	 */
	private MenuCanvas menuScreen;

	/**
	 * Added only to this list; together with the implicit list's own select command it leads to
	 * the else branch of commandAction.
	 */
	public Command okCommand = new Command("OK", Command.OK, 1);
	/**
	 * Never added to this list, only to the horoscope form. It has the same OK type and priority
	 * as okCommand, so commandAction tells the two apart by reference, not by type.
	 */
	public Command backCommand = new Command("Indietro", Command.OK, 1);

	public OptionsScreen(SlotMIDlet midlet, SlotCanvas slotScreen, MenuCanvas menuScreen) {
		// IMPLICIT means that choosing an item fires the list's select command at once, without
		// needing okCommand.
		super("Opzioni", List.IMPLICIT);
		this.slotCanvas = slotScreen;
		this.midlet = midlet;
		this.menuScreen = menuScreen;

		// Entries are appended in the order that the switch in commandAction expects: indices 0 to
		// 3 map to cases 0 to 3, so adding or reordering an entry means changing both places.
		this.append("- Indietro", null);
		this.append("- Visualizza Dea", null);
		this.append("- Visualizza oroscopo", null);
		this.append("- Menu principale", null);
		
		// Gives an OK soft key the same effect as selecting the highlighted item.
		this.addCommand(okCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable) {

		// Stays null only on paths that return early, so the final setCurrent always gets a
		// screen.
		Displayable screenDisplay = null;

		// Only the horoscope form carries this command, so this branch brings the user from that
		// form back to the list.
		if (command == backCommand) {
			/*
			 * go back to the options list
			 */
			Display.getDisplay(midlet).setCurrent(this);
		}else {

			// Reads the selection from whatever is current, which must be this list for the cast
			// and the index to be meaningful.
			List l = (List) Display.getDisplay(midlet).getCurrent();
			// Returns -1 when nothing is selected; that value falls into default and leaves the
			// display unchanged.
			int choice = l.getSelectedIndex();
			
			// Each case either picks a screen for the single setCurrent below or returns after
			// handling the display itself.
			switch (choice) {
				case 0: // Indietro
					// The canvas state is set before the canvas becomes current, so it is already
					// in place when the canvas is shown.
					slotCanvas.screenState = 8;
					screenDisplay = slotCanvas;
					break;

				case 1: // Visualizza Dea
					// Same path as entry 0, but with state 9.
					slotCanvas.screenState = 9;
					screenDisplay = slotCanvas;
					break;
				case 2: 
					// Strictly less: 999 credits brings up the warning, while 1000 opens the
					// horoscope.
					if (slotCanvas.credits < 1000) {
						Alert alert = new Alert ("Attenzione!", "Per vedere l'oroscopo devi superare i 1000 crediti", null, AlertType.WARNING);
						// An Alert passed to setCurrent is shown over this list, and once it is
						// dismissed the display returns to the list.
						screenDisplay = alert;
					} else {
						// Recupero la stringa relativa all'oroscopo e la visualizzo
						showHoroscope();
						// showHoroscope has already made the form current; returning here skips
						// the final setCurrent, which would otherwise be called with a null
						// screenDisplay.
						return;
					}
					break;
				case 3:
					// Switches straight to the main menu and leaves the slot canvas state as it
					// is.
					screenDisplay = menuScreen; 
					break;
				default:
					// Any other index, including -1, does nothing.
					return;

			} 
			Display.getDisplay(midlet).setCurrent(screenDisplay);
		}

	}
	
	/**
	 * Builds a new Form on every call from the sign chosen by slotCanvas.goddessIndex, fills it
	 * with four text sections and makes it current; nothing is cached between calls.
	 */
	private void showHoroscope(){
		
		// Empty defaults let the check below detect an index outside 0 to 11.
		String testoOroscopo1 = "";
		String testoOroscopo2 = "";
		String testoOroscopo3 = "";
		String testoOroscopo4 = "";
		
		// Starts with an empty title, which stays empty when no case matches.
		Form oroscopoForm = new Form("");
		
		// Indices 0 to 11 follow the zodiac order from Aries to Pisces; each case sets the title
		// and four sections headed work, money, love and health.
		switch (slotCanvas.goddessIndex) {
			case 0: // aries
				oroscopoForm.setTitle("ARIETE");

				// Each section ends with two newlines, so the four appended strings read as
				// separate paragraphs.
				testoOroscopo1 = "LAVORO:\n" +
				"lavorare sodo e giocare duro è ciò che vi aspetta nel 2007. " +
				"Beneficerete di Giove nel vostro Sole durante la prima metà dell'anno: " +
				"un'influenza positiva e rilassante che vi permetterà di " +
				"essere tolleranti e di prendere le cose dal verso giusto.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"evitate investimenti immobiliari a inizio anno. Nei mesi a seguire " +
				"impiegate particolari precauzioni quando comunicate notizie del vostro " +
				"passato e dei vostri famigliari.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"il periodo migliore per chi è in cerca di passione e incontri bollenti inizia a Febbraio " +
				"e termina a Maggio. In ogni caso se una storia d'amore ha inizio proprio in questo periodo, " +
				"forti cambiamenti potrebbero intervenire nella seconda metà dell'anno.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"il 2007 è un anno in cui vi ritroverete a fare qualcosa di differente e 'grande'. " +
				"Se non trovate del tempo da dedicare a voi stessi, rischierete di sentirvi cronicamente stanchi.\n\n";
				break;
			case 1: // Taurus
				oroscopoForm.setTitle("TORO");
				
				testoOroscopo1 = "LAVORO:\n" +
				"molto le opportunità che vi daranno modo di presentarvi in modo piacevole e spontaneo. " +
				"Gli altri avranno fiducia in voi e la vita professionale sarà un veleggiare sicuro " +
				"nel primo semestre. Ma fino a Dicembre non mancherà di cresce l'autostima.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"prudenza nelle iniziative finanziarie\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"in generale, l'esplorazione e l'espansione della vostra sessualità sono il tema dell'anno. " +
				"La vostra capacità espressiva sarà più personale e intima.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"tendenza a ingrassare nei primi due trimestri, ma la vostra forza di volontà è al top da Settembre.\n\n";
				break;
			case 2: // Gemini
				oroscopoForm.setTitle("GEMELLI");
				
				testoOroscopo1 = "LAVORO:\n" +
				"fino a Dicembre, buone prospettive per matrimoni, nuovi business, partnership, accordi e trattative commerciali. " +
				"Sarete ottimi negoziatori. Se il vostro lavoro implica contatto col pubblico, aspettatevi popolarità e apprezzamenti.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"benefici finanziari da nuovi contatti o da possibili partnership che stringerete.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"il periodo migliore per rafforzare una relazione a lungo termine (romantica o....molto passionale) va da Gennaio a Marzo.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"Sarete per il primo semestre in piena forma fisica. Soddisfacente la situazione per quanto riguarda " +
				"testa, cuore e occhi.\n\n";
				break;
			case 3: // Cancer
				oroscopoForm.setTitle("CANCRO");
				
				testoOroscopo1 = "LAVORO:\n" +
				"occasioni buone\u00a0 per continuare a studiare, se lo desiderate. Se lavorate, " +
				"espanderete la vostra mente viaggiando ed entrando in connessione con chi ha un background " +
				"culturale differente dal vostro.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"Saturno insiste anche a inizio 2007 nel trattenervi da spese pazze, ricordandovi di " +
				"risparmiare in vista dei giorni di pioggia..\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"se siete già in coppia, favoriti dalle stelle, avrete un rapporto molto bello e soddisfacente, " +
				"pieno di momenti magici ad Aprile - Maggio. Sarete realisti e concreti, ma al tempo stesso " +
				"creativi e profondi.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"La salute del corpo è subordinata a quella interiore: armonia psicofisica, attraverso " +
				"sport e passeggiate\n\n";
				break;
			case 4: // Leo
				oroscopoForm.setTitle("LEONE");
				
				testoOroscopo1 = "LAVORO:\n" +
				"un anno creativo, in cui vi esprimerete: troverete facilmente un modo per dar forma e concretezza " +
				"a ciò che sentite e troverete poi\u00a0 un'audience pronta ad apprezzarvi! Siete sempre stati originali ed " +
				"impetuosi, ma rispetto agli anni passati sarete\u00a0 più credibili ed affidabili.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"investimenti in valori mobiliari o alcune forme 'speculative' vi frutteranno parecchio, ma attenti a legarvi agli " +
				"altri e al denaro di altri.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"tra Marzo e Settembre evitate di spingere sull'acceleratore in queste aree. Fate un passo indietro " +
				"e date al partner spazio per respirare, evitando decisioni impulsive.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"in primavera energia che circola bene, vitalità e resistenza in aumento in estate " +
				"se ricorrerete a cibi sani.\n\n";
				break;
			case 5: // Virgo
				oroscopoForm.setTitle("VERGINE");
				
				testoOroscopo1 = "LAVORO:\n" +
				"sempre molto attivi, ma più focus sulla vita personale caratterizzerà l'anno che " +
				"viene. Nel 2007 grandi gioie proverranno dalla vita domestica: il lavoro non deve farvi trascurare " +
				"famiglia e origini.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"possono presentarsi opportunità di compravendite immobiliari. Migliorie o lavori di rinnovo " +
				"locali/restauro faranno felici molti di voi. I soldi in quest'area saranno ben spesi.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"quest'anno alcuni cambiamenti nella visione di coppia persistono, ma sono certamente " +
				"meno pressanti rispetto all'anno passato. Se siete single, farete scintille tra un flirt e l'altro a Febbraio e Marzo.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"equilibrio psicofisico ristabilito grazie alla presenza di persone care e alla vostra attenzione a " +
				"famiglia e amici. La dieta, soprattutto se vegetariana o macrobiotica, potrà aiutarvi.\n\n";
				break;
			case 6: // Libra
				oroscopoForm.setTitle("BILANCIA");
				
				testoOroscopo1 = "LAVORO:\n" +
				"cultura e comunicazione sono il motivo conduttore del 2007. Potreste ritrovarvi a voler accrescere " +
				"le vostre competenze o il vostro bagaglio nozionistico, per il puro gusto di sapere. Sarà molto " +
				"divertente! Vicini di casa, conoscenti, amici e parenti potranno esservi di grande aiuto in questo " +
				"arricchimento professionale e culturale.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"Saturno in Leone fino a settembre sarà un alleato per risolvere problemi di ordine pratico dando " +
				"responsabilità e senso del risparmio\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"fascino, simpatia, calore umano vi renderanno ancor più ricercati e corteggiati.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"concedetevi ogni mese qualche giorno di vacanza per ricaricare le vostre energie " +
				"che sono sempre impegnate in qualcosa di nuovo.\n\n";
				break;
			case 7: // Scorpio
				oroscopoForm.setTitle("SCORPIONE");
				
				testoOroscopo1 = "LAVORO:\n" +
				"nel 2007 le vostre finanze e la vostra capacità di guadagno sono al centro dell'attenzione. " +
				"La vostra carriera vi dà una sensazione di sicurezza e il vostro lavoro si concentrerà su " +
				"cose che davvero vi piacciono, nelle quali potete esprimere il vostro talento. Anche la vita " +
				"sociale brilla quest'anno.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"Giove e Plutone vi sostengono tutto l'anno. Situazione finanziaria sotto controllo.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"particolarmente disponibili al combattimento sia nella sfera professionale sia sessuale, " +
				"potreste tendere ad eliminare dalla vostra vita tutto quello che non va bene al 100%, " +
				"partner storico compreso..\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"Marte potrebbe mettere in difficoltà il rendimento psicofisico in primavera. In autunno " +
				"sarete vitali e determinati, e avrete l'energia necessaria per dedicarvi a sport e svaghi in compagnia.\n\n";
				break;
			case 8: // Sagittarius
				oroscopoForm.setTitle("SAGITTARIO");
				
				testoOroscopo1 = "LAVORO:\n" +
				"quello che inizia sarà un anno di scoperte interiori e di sviluppi di carriera. Fate il punto della vostra " +
				"situazione attuale: un'attenta valutazione vi servirà per raggiungere un picco nella vostra carriera professionale " +
				"durante il 2007.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"Giove, signore della fortuna, sosterrà ogni vostra azione che avrà ripercussioni economiche.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"nella prima metà dell'anno amerete le novità e i cambiamenti, fino ad esagerare ...non perchè " +
				"vorrete intenzionalmente confondere gli altri, ma solo perchè avrete una visione molto aperta e " +
				"giocosa degli affari di cuore.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"in primavera attenzione a stati d'ansietà. D'accordo le tisane...ma concedetevi qualche week-end lungo.\n\n";
				break;
			case 9: // Capricorn
				oroscopoForm.setTitle("CAPRICORNO");
				
				testoOroscopo1 = "LAVORO:\n" +
				"buona parte dell'anno sarà relativamente tranquilla, ma nell'ultimo trimestre sperimenterete " +
				"un passo avanti inimmaginabile. A Dicembre il risultato saranno entusiasmo in ciò che fate, speranza, ottimismo.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"in arrivo entrate impreviste o piccole vincite a lotterie nei primi mesi dell'anno. Nel corso dell'anno " +
				"sarete sensibili a tutti gli aspetti economici e immobiliari che toccano la vostra famiglia.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"da non escludere un breve periodo di solitudine o brevi flirt a inizio anno. A Maggio o Giugno un amore " +
				"da anni sognato è in arrivo per tutti coloro che sono alla ricerca dell'anima gemella.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"le energie abbonderanno e potrete impiegarle come meglio credete: sport, hobby, viaggi all'estero o " +
				"semplicemente yoga e attività meditative.\n\n";
				break;
			case 10: // Aquarius
				oroscopoForm.setTitle("ACQUARIO");
				
				testoOroscopo1 = "LAVORO:\n" +
				"per quasi tutto l'anno (fino a metà Dicembre) Giove si muove nella vostra undicesima casa portando " +
				"energie utili alla ricerca di nuovi contatti e alla formulazione di obiettivi professionali a lungo termine.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"anno proficuo per quanti tra voi operano nel turismo, nel commercio o si occupano d'arte.\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"colpi di testa per gli accoppiati. Venere in Leone vi rende irresistibili e disponibili " +
				"ad avventure durante tutto l'anno.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"soprattutto da Maggio in poi, vi sentirete in forma; unica preoccupazione: la gestione di energie " +
				"sovrabbondanti che rischiano di travolgervi. Consigliata la vita all'aria aperta per scaricare energie in eccesso.\n\n";
				break;
			case 11: // Pisces
				oroscopoForm.setTitle("PESCI");
				
				testoOroscopo1 = "LAVORO:\n" +
				"soprattutto da Maggio in poi, vi sentirete in forma; unica preoccupazione: la gestione di energie " +
				"sovrabbondanti che rischiano di travolgervi. Consigliata la vita all'aria aperta per scaricare energie in eccesso.\n\n";

				testoOroscopo2 = "DENARO:\n" +
				"azioni imprevedibili, a volte sconsiderate. Oppure semplici errori di valutazione. Siete avvisati..\n\n";

				testoOroscopo3 = "AMORE:\n" +
				"la vostra unione si rivelerà duratura e fedele negli anni. Da non escludere una temporanea separazione. " +
				"Fate attenzione e tutto tornerà come prima se non meglio....anche dal punto di vista sessuale.\n\n";

				testoOroscopo4 = "SALUTE:\n" +
				"malumori in primavera. Cercate di rilassarvi e di godervi la giornata insieme alle persone che vi fanno " +
				"sentire a vostro agio.\n\n";
				break;
		}
		
		// per un segno sconosciuto il form resta vuoto
		if (testoOroscopo1.length() > 0) {
			// Appends in the fixed order work, money, love, health; Form.append(String) wraps each
			// string in its own item.
			oroscopoForm.append(testoOroscopo1);
			oroscopoForm.append(testoOroscopo2);
			oroscopoForm.append(testoOroscopo3);
			oroscopoForm.append(testoOroscopo4);
		}
		
		// The form gets only the back command. With this screen as listener, a press is handled by
		// the first branch of commandAction.
		oroscopoForm.addCommand(backCommand);
		
		oroscopoForm.setCommandListener(this);
		
		// Replaces this list on screen; the list can be reached again only through the back
		// command.
		Display.getDisplay(midlet).setCurrent(oroscopoForm);
	}

}
