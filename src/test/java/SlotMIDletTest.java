/*
 * Drives SlotMIDlet under a headless emulator and checks the menu, the record store, the round
 * rules, the options screens, the payout table and image loading. Before each test, start launches
 * the midlet and waits for its menu. Helpers read and write private fields by reflection and call
 * keyPressed directly on the canvases, so each press and its repaint finish on the test thread.
 * newGame puts the shared spin canvas into a known state by seeding its random before the game
 * thread starts, and placeReels plus line build exact reel rows for the win and move checks.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Starts the game as the emulator does and drives it through the keys and commands a player uses.
 * Seeds for the reels' random: with Ariete and bet 1, seed 0 pays 10 on the second spin, seed 1
 * wins nothing in a round, seed 8 gives an extra move, seed 30 wins 10 on the first spin.
 */
public class SlotMIDletTest
{
  /**
   * LEFT, RIGHT and SELECT are the codes MenuCanvas.keyPressed handles; COLLECT is the right soft
   * key that the collect tests send to SlotCanvas.
   */
  private static final int LEFT = -3, RIGHT = -4, SELECT = -5, COLLECT = -7;

  private SlotMIDlet midlet;
  private MenuCanvas menu;
  private SlotCanvas game;

  /**
   * The menu is not current as soon as main returns, so start polls for it with waitFor.
   */
  @Before
  public void start() throws Exception
  {
    // Each test gets a new emulator, with an empty record store.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SlotMIDlet"});
    midlet = (SlotMIDlet) MIDletBridge.getCurrentMIDlet();
    menu = (MenuCanvas) waitFor(MenuCanvas.class);
  }

  private Displayable waitFor(Class<?> type) throws InterruptedException
  {
    // Polls at most 250 times, 20 ms apart, so about five seconds; the assert then fails with the
    // displayable actually shown.
    for (int i = 0; i < 250 && !type.isInstance(Display.getDisplay(midlet).getCurrent()); i++) Thread.sleep(20);
    Displayable current = Display.getDisplay(midlet).getCurrent();
    assertTrue("current is " + current, type.isInstance(current));
    return current;
  }

  private static Object get(Object owner, String name) throws Exception
  {
    // getDeclaredField looks only at the runtime class itself, so the named field must be declared
    // there and not inherited.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  private static void set(Object owner, String name, Object value) throws Exception
  {
    // For an int field, Field.set unwraps the Integer the callers pass, which is why they use
    // Integer.valueOf.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(owner, value);
  }

  private static void press(MenuCanvas canvas, int... keys)
  {
    // Calls on the test thread, so MenuCanvas's repaint and serviceRepaints have finished before
    // the next key.
    for (int key : keys) canvas.keyPressed(key);
  }

  private static void press(SlotCanvas canvas, int... keys)
  {
    for (int key : keys) canvas.keyPressed(key);
  }

  /** Turns the sound off on the menu, as a player does, and starts a game on the sign. */
  private SlotCanvas newGame(int seed, int sign) throws Exception
  {
    // RIGHT reaches the sound item, SELECT turns sound off, LEFT returns to Start and SELECT opens
    // the sign screen.
    press(menu, RIGHT, SELECT, LEFT, SELECT);
    // spinScreen is the one SlotCanvas the menu builds and reuses, so seeding its random here
    // fixes the reels of the game about to start.
    game = (SlotCanvas) get(menu, "spinScreen");
    set(game, "random", new Random(seed));
    // Each RIGHT advances zodiacIndex by one from 0, so sign 11 selects Pesci.
    for (int i = 0; i < sign; i++) press(menu, RIGHT);
    press(menu, SELECT);
    waitFor(SlotCanvas.class);
    // State 8 is the one the game returns to when play resumes, as the options test checks.
    for (int i = 0; i < 250 && game.screenState != 8; i++) Thread.sleep(20);
    return game;
  }

  private static int number(Object owner, String name) throws Exception
  {
    return ((Integer) get(owner, name)).intValue();
  }

  private static String record() throws Exception
  {
    // Opening with false throws if the store does not exist; record 1 holds the best credits as
    // decimal text.
    RecordStore store = RecordStore.openRecordStore("recZS", false);
    String text = new String(store.getRecord(1));
    store.closeRecordStore();
    return text;
  }

  /** Symbols equal to strip positions, and each reel's rows. */
  private void placeReels(int[] reel1, int[] reel2, int[] reel3) throws Exception
  {
    // Identity strips make every symbol equal to its strip position, so reel rows can be written
    // as symbol numbers.
    int[] identity = {0, 1, 2, 3, 4, 5, 6};
    set(game, "strip1", identity.clone());
    set(game, "strip2", identity.clone());
    set(game, "strip3", identity.clone());
    set(game, "reel1", reel1);
    set(game, "reel2", reel2);
    set(game, "reel3", reel3);
  }

  private static int[] line(int position)
  {
    // Puts position on the payline (index 2) with its wrapped neighbours above and below and gaps
    // (-1) between; line(0) is {6,-1,0,-1,1} and line(6) is {5,-1,6,-1,0}.
    return new int[] {position == 0 ? 6 : position - 1, -1, position, -1, position == 6 ? 0 : position + 1};
  }

  /** With an extra move on, places reel 1 and 3 on 0 and the selected reel one move away from 0. */
  private int[] moveToWin(int movesLeft) throws Exception
  {
    game = newGame(8, 0);
    // The two SELECTs play both spins of the first round.
    press(game, SELECT, SELECT);
    assertTrue(number(game, "movesLeft") > 0);
    set(game, "movesLeft", Integer.valueOf(movesLeft));
    set(game, "selectedReel", Integer.valueOf(2));
    // Type 1 shifts entries one index lower, so {-1,6,-1,0,-1} becomes line(0); the other type
    // shifts one index higher, so {-1,0,-1,1,-1} also becomes line(0).
    int[] oneAway = number(game, "moveType") == 1
        ? new int[] {-1, 6, -1, 0, -1} : new int[] {-1, 0, -1, 1, -1};
    // With reels 1 and 3 already on 0, one move of reel 2 completes a 0,0,0 payline, which pays 50
    // at bet 1.
    placeReels(line(0), oneAway, line(0));
    return oneAway;
  }

  @Test
  public void startShowsTheSplashThenTheMenuWithTheStoredRecord() throws Exception
  {
    assertNotNull(GameImages.splashImage);
    assertEquals(0, SlotMIDlet.record);
    // A fresh memory store holds the text "0".
    assertEquals("0", record());
  }

  @Test
  public void menuArrowsWalkTheSixItemsAndWrap() throws Exception
  {
    for (int item = 1; item <= 6; item++) {
      assertEquals(item, number(menu, "menuIndex"));
      press(menu, RIGHT);
    }
    // RIGHT from item 6 wraps to 1, and LEFT from 1 wraps back to 6.
    assertEquals(1, number(menu, "menuIndex"));
    press(menu, LEFT);
    assertEquals(6, number(menu, "menuIndex"));
  }

  @Test
  public void menuItemTwoSwitchesTheSound()
  {
    assertEquals(1, SlotCanvas.soundEnabled);
    press(menu, RIGHT, SELECT);
    assertEquals(0, SlotCanvas.soundEnabled);
    press(menu, SELECT);
    assertEquals(1, SlotCanvas.soundEnabled);
  }

  @Test
  public void bestCreditsAreSavedOnExitAndReadAtTheNextStart() throws Exception
  {
    game = newGame(30, 0);
    // Bet 1 is charged and 10 won: 50 - 1 + 10 = 59.
    press(game, SELECT, COLLECT);
    assertEquals(59, game.credits);
    assertEquals(59, SlotMIDlet.record);
    midlet.destroyApp(true);
    assertEquals("59", record());
    // Clearing the static makes the next check prove that initMIDlet read 59 back from the store.
    SlotMIDlet.record = 0;
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    assertEquals(59, SlotMIDlet.record);
  }

  @Test
  public void helpAndCreditsFormsGoBackToTheMenu() throws Exception
  {
    // Three LEFTs from item 1 go 6, 5, 4, the Help item.
    press(menu, LEFT, LEFT, LEFT, SELECT);
    Form help = (Form) waitFor(Form.class);
    assertEquals("Help", help.getTitle());
    menu.commandAction(menu.menuCommand, help);
    waitFor(MenuCanvas.class);
    // Returning from help leaves menuIndex at 4, so one RIGHT reaches Credits.
    press(menu, RIGHT, SELECT);
    Form credits = (Form) waitFor(Form.class);
    assertEquals("Credits", credits.getTitle());
    menu.commandAction(menu.menuCommand, credits);
    waitFor(MenuCanvas.class);
  }

  @Test
  public void lastMenuItemExits() throws Exception
  {
    // LEFT wraps from item 1 to item 6, Esci.
    press(menu, LEFT);
    // Sent as the emulator sends keys, on its event thread: the menu repaints after the exit.
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(SELECT);
    // The emulator shows its Launcher once the midlet has been destroyed.
    for (int i = 0; i < 250 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++) Thread.sleep(20);
    assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
  }

  @Test
  public void newGameDealsTheSignAndTwoOtherZodiacSymbols() throws Exception
  {
    // The final LEFT wraps zodiacIndex from 0 to 11.
    press(menu, RIGHT, SELECT, LEFT, SELECT, LEFT);
    game = (SlotCanvas) get(menu, "spinScreen");
    press(menu, SELECT);
    waitFor(SlotCanvas.class);
    assertEquals(11, game.goddessIndex);
    assertEquals(50, game.credits);
    assertEquals(1, number(game, "bet"));
    // Pesci is the last of the twelve PNGs in zodiaco.dat, 2379 bytes at offset 26729 - 2379.
    Image pesci = Image.createImage(midlet.zodiacoData, 26729 - 2379, 2379);
    int[] colours = new int[4];
    pesci.getRGB(colours, 0, 1, 0, 0, 1, 1);
    // Slot 0 holds Pesci's first pixel, slots 1 to 3 those of symbols 4 to 6.
    for (int i = 4; i <= 6; i++) GameImages.symbolImages[i].getRGB(colours, i - 3, 1, 0, 0, 1, 1);
    // Symbol 4 must look like the chosen sign, and the three symbols must differ from each other.
    assertEquals(colours[0], colours[1]);
    assertTrue(colours[1] != colours[2] && colours[2] != colours[3] && colours[1] != colours[3]);
  }

  @Test
  public void arrowsChangeTheBetOnlyBetweenRounds() throws Exception
  {
    game = newGame(1, 0);
    press(game, RIGHT);
    assertEquals(2, number(game, "bet"));
    press(game, LEFT);
    assertEquals(1, number(game, "bet"));
    // After the first spin the round is open, so RIGHT leaves the bet unchanged.
    press(game, SELECT, RIGHT);
    assertEquals(1, number(game, "bet"));
  }

  @Test
  public void betStepsAndBounds() throws Exception
  {
    game = newGame(1, 0);
    press(game, LEFT);
    assertEquals(1, number(game, "bet"));
    // The bet climbs 1 to 5 by one, then jumps to 10.
    press(game, RIGHT, RIGHT, RIGHT, RIGHT);
    assertEquals(5, number(game, "bet"));
    press(game, RIGHT);
    assertEquals(10, number(game, "bet"));
    // From 10, LEFT goes back to 5, then to 4.
    press(game, LEFT, LEFT);
    assertEquals(4, number(game, "bet"));
    game.credits = 9;
    // With 9 credits the bet stops at 5, since the next step, 10, is more than the credits.
    press(game, RIGHT, RIGHT);
    assertEquals(5, number(game, "bet"));
    game.credits = 1000;
    // With enough credits, 25 steps end on 100, the top bet.
    for (int i = 0; i < 25; i++) press(game, RIGHT);
    assertEquals(100, number(game, "bet"));
  }

  @Test
  public void firstSpinChargesTheBetAndTheSecondEndsTheRoundWithTheWin() throws Exception
  {
    game = newGame(0, 0);
    // The first spin charges the bet, 50 - 1 = 49.
    press(game, SELECT);
    assertEquals(49, game.credits);
    assertEquals(1, number(game, "spinCount"));
    // The second spin pays 10 (49 + 10 = 59) and resets spinCount to 0.
    press(game, SELECT);
    assertEquals(59, game.credits);
    assertEquals(0, number(game, "spinCount"));
  }

  @Test
  public void holdKeysWorkAfterTheFirstSpinAndKeepTheReel() throws Exception
  {
    game = newGame(1, 0);
    // Before the first spin the hold key is ignored.
    press(game, '1');
    assertEquals(Boolean.FALSE, get(game, "hold1"));
    press(game, SELECT, '1');
    assertEquals(Boolean.TRUE, get(game, "hold1"));
    int[] held = ((int[]) get(game, "reel1")).clone();
    int[] moving = ((int[]) get(game, "reel2")).clone();
    press(game, SELECT);
    // The held reel keeps its rows through the second spin while an unheld one changes.
    assertArrayEquals(held, (int[]) get(game, "reel1"));
    assertFalse(Arrays.equals(moving, (int[]) get(game, "reel2")));
  }

  @Test
  public void bonusMoveMovesOnlyTheSelectedReelAndPaysTheLastMove() throws Exception
  {
    int[] oneAway = moveToWin(1);
    // Keys 1 and 3 leave reel 2 in place and use no move.
    press(game, '1', '3');
    assertArrayEquals(oneAway, (int[]) get(game, "reel2"));
    assertEquals(1, number(game, "movesLeft"));
    press(game, '2');
    assertArrayEquals(line(0), (int[]) get(game, "reel2"));
    assertEquals(0, number(game, "movesLeft"));
    // Using the last move pays the 50 at once.
    assertEquals(49 + 50, game.credits);
    // The paid win is gone: collecting after the last move pays nothing more.
    press(game, COLLECT);
    assertEquals(49 + 50, game.credits);
  }

  @Test
  public void rightSoftKeyCollectsAPendingWinAndEndsTheRound() throws Exception
  {
    moveToWin(3);
    // With moves left, the completed line is not paid yet and the round stays open.
    press(game, '2');
    assertEquals(49, game.credits);
    assertEquals(1, number(game, "spinCount"));
    // COLLECT pays the pending 50, ends the round and clears the remaining moves; a second COLLECT
    // adds nothing.
    press(game, COLLECT);
    assertEquals(49 + 50, game.credits);
    assertEquals(0, number(game, "spinCount"));
    assertEquals(0, number(game, "movesLeft"));
    int credits = game.credits;
    press(game, COLLECT);
    assertEquals(credits, game.credits);
  }

  @Test
  public void gameOverAtZeroCreditsAndAnyKeyGoesToTheMenu() throws Exception
  {
    game = newGame(1, 0);
    game.credits = 1;
    // Bet 1 on 1 credit with seed 1 loses the round, leaving 0 credits.
    press(game, SELECT, SELECT);
    assertEquals(0, game.credits);
    assertEquals("Game Over", get(game, "message"));
    press(game, '4');
    waitFor(MenuCanvas.class);
  }

  /** Picks an entry of the options list with its OK command. */
  private Displayable choose(OptionsScreen options, int entry, Class<?> shown) throws Exception
  {
    options.setSelectedIndex(entry, true);
    // The OK command is sent straight to the list's listener, which acts on the selected entry.
    options.commandAction(options.okCommand, options);
    return waitFor(shown);
  }

  @Test
  public void optionsLeadBackToTheGameTheGoddessTheHoroscopeAndTheMenu() throws Exception
  {
    game = newGame(1, 0);
    press(game, '0');
    OptionsScreen options = (OptionsScreen) waitFor(OptionsScreen.class);
    // Entry 1 shows the goddess on the game canvas in state 9; key 7 goes back to the options.
    choose(options, 1, SlotCanvas.class);
    assertEquals(9, game.screenState);
    press(game, '7');
    waitFor(OptionsScreen.class);
    // With the starting credits, entry 2 shows an Alert instead of the horoscope.
    Alert alert = (Alert) choose(options, 2, Alert.class);
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
    waitFor(OptionsScreen.class);
    game.credits = 1000;
    // With 1000 credits the same entry opens the horoscope form of the chosen sign, Ariete.
    Form horoscope = (Form) choose(options, 2, Form.class);
    assertEquals("ARIETE", horoscope.getTitle());
    assertEquals(4, horoscope.size());
    options.commandAction(options.backCommand, horoscope);
    waitFor(OptionsScreen.class);
    choose(options, 0, SlotCanvas.class);
    assertEquals(8, game.screenState);
    press(game, '0');
    waitFor(OptionsScreen.class);
    // Entry 3 leaves the game for the menu.
    choose(options, 3, MenuCanvas.class);
  }

  @Test
  public void paylinePayoutTable() throws Exception
  {
    game = newGame(1, 0);
    // evaluateWin is private, so it is called by reflection and returns the payout for the current
    // rows.
    Method evaluateWin = SlotCanvas.class.getDeclaredMethod("evaluateWin");
    evaluateWin.setAccessible(true);
    int[][] lines = {{4, 4, 4}, {5, 5, 5}, {0, 0, 0}, {4, 6, 5}, {5, 0, 5}, {1, 1, 6}, {0, 1, 2}};
    int[] pays = {1000, 100, 50, 25, 10, 2, 0};
    for (int i = 0; i < lines.length; i++) {
      placeReels(line(lines[i][0]), line(lines[i][1]), line(lines[i][2]));
      // Each triple is the payline symbols of reels 1 to 3, placed with line and paid as in pays
      // at bet 1.
      assertEquals(Arrays.toString(lines[i]), pays[i], ((Integer) evaluateWin.invoke(game)).intValue());
    }
    // A gap on the payline counts as a low symbol: a low pair beside it pays 1.
    placeReels(line(3), new int[] {3, -1, -1, -1, 4}, line(3));
    assertEquals(1, ((Integer) evaluateWin.invoke(game)).intValue());
  }

  @Test
  public void bonusMovesShiftRowsBothWaysAndWrap() throws Exception
  {
    moveToWin(5);
    // Reel 2 is given rows one move away, and moveType is then forced to test each direction.
    placeReels(line(1), new int[] {-1, 5, -1, 6, -1}, line(3));
    set(game, "moveType", Integer.valueOf(1));
    press(game, '2');
    // Type 1 moves each entry one index lower and fills index 4 with the symbol after 6, wrapping
    // to 0.
    assertArrayEquals(new int[] {5, -1, 6, -1, 0}, (int[]) get(game, "reel2"));
    press(game, '2');
    assertArrayEquals(new int[] {-1, 6, -1, 0, -1}, (int[]) get(game, "reel2"));
    set(game, "moveType", Integer.valueOf(2));
    placeReels(line(1), new int[] {-1, 0, -1, 1, -1}, line(3));
    press(game, '2');
    // Type 2 moves each entry one index higher and fills index 0 with the symbol before 0,
    // wrapping to 6.
    assertArrayEquals(new int[] {6, -1, 0, -1, 1}, (int[]) get(game, "reel2"));
  }

  @Test
  public void nonNumericRecordReadsAsZero() throws Exception
  {
    // destroyApp saves the record, so the store and record 1 exist to be overwritten.
    midlet.destroyApp(true);
    RecordStore store = RecordStore.openRecordStore("recZS", false);
    store.setRecord(1, "abc".getBytes(), 0, 3);
    store.closeRecordStore();
    // Setting 5 first shows that the 0 read after restart comes from the text "abc" failing to
    // parse.
    SlotMIDlet.record = 5;
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    assertEquals(0, SlotMIDlet.record);
  }

  @Test
  public void gameImagesReadEveryImageFromTheDatFiles()
  {
    // Clearing the static image fields makes the checks prove that loadImages filled them again.
    GameImages.symbolImages = new Image[7];
    GameImages.spinButtonImages = new Image[3];
    GameImages.collectButtonImage = GameImages.holdButtonImage = GameImages.heldButtonImage = GameImages.moveButtonImage = null;
    new GameImages().loadImages();
    Image[] images = {GameImages.boardImage, GameImages.rulloImage, GameImages.symbolImages[0], GameImages.symbolImages[1],
        GameImages.symbolImages[2], GameImages.symbolImages[3], GameImages.collectButtonImage, GameImages.holdButtonImage,
        GameImages.heldButtonImage, GameImages.moveButtonImage, GameImages.spinButtonImages[0], GameImages.spinButtonImages[1],
        GameImages.spinButtonImages[2]};
    for (int i = 0; i < images.length; i++) assertNotNull("image " + i, images[i]);
  }

  @Test
  public void gameImagesReadOnWhenAStreamHandsOverFewerBytesThanAsked() throws Exception
  {
    GameImages images = new GameImages();
    byte[] data = {1, 2, 3, 4};
    // SequenceInputStream returns at most the two bytes left in its first stream per read, so
    // readBytes must keep reading to collect all four.
    images.resourceStream = new SequenceInputStream(new ByteArrayInputStream(data, 0, 2), new ByteArrayInputStream(data, 2, 2));
    Method readBytes = GameImages.class.getDeclaredMethod("readBytes", int.class);
    readBytes.setAccessible(true);
    assertArrayEquals(data, (byte[]) readBytes.invoke(images, 4));
  }
}
