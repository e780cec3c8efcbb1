/*
 * Runs a three-reel slot machine on a full-screen canvas, where keys start spins, toggle reel
 * holds, shift a reel during an extra move, change the bet and collect wins. Each reel is a
 * five-row window onto a shuffled strip of seven symbols, with gaps between symbols, and only the
 * middle row is scored. The game logic runs inside keyPressed and redraws through setState, which
 * sets screenState and forces an immediate repaint. paint then draws only the area tied to that
 * state, so the order of setState calls is the order the screen is built up. setGoddess loads the
 * artwork and resets reels, credits and bet for a new game.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SlotCanvas
  extends FullCanvas
  implements Runnable, FontConstants
{
  private SlotMIDlet midlet;
  private MenuCanvas backScreen;
  private OptionsScreen optionsScreen;
  private Random random;
  /**
   * Selects what paint draws next (see setState); while it is 9, any key opens the options screen.
   */
  public int screenState;
  private Image background;
  /**
   * Sound plays only while this is 1; being static, it is shared by every instance.
   */
  public static int soundEnabled;
  
  /**
   * Each reel holds its five visible rows top to bottom, each a strip position 0 to 6 or -1 for a
   * gap, with symbols and gaps alternating; row 2 is the pay line read by evaluateWin.
   */
  private int[] reel1 = new int[5];
  private int[] reel2 = new int[5];
  private int[] reel3 = new int[5];
  
  /**
   * Each strip maps a reel position to an index into GameImages.symbolImages; setGoddess fills
   * each with a shuffle of 0 to 6, so every symbol appears once per strip.
   */
  private int[] strip1 = new int[7];
  private int[] strip2 = new int[7];
  private int[] strip3 = new int[7];
  private int[] zodiacSizes = new int[12];
  /**
   * Set inside spin once a reel passes its stop step; reel 3 is never set there because the loop
   * itself ends at its stop.
   */
  private boolean stopped1;
  private boolean stopped2;
  private boolean stopped3;
  
  /**
   * Step at which each reel stops; the values are cumulative, so reel 1 stops first, then 2, then
   * 3.
   */
  private int stopAt1;
  private int stopAt2;
  private int stopAt3;
  
  /**
   * A held reel does not move during the next spin; holds are toggled with keys 1 to 3 and cleared
   * when a spin ends.
   */
  private boolean hold1;
  private boolean hold2;
  private boolean hold3;
  
  private boolean spinning;
  /**
   * Spins in the current round: 1 after the paid spin, 2 or more after respins, 0 once settled; it
   * also indexes GameImages.spinButtonImages.
   */
  private int spinCount;
  
  /**
   * During an extra move: the reel that may shift (1 to 3), the direction (1 up, 2 down) and how
   * many shifts remain.
   */
  private int selectedReel;
  private int moveType;
  private int movesLeft;
  
  private int bet;
  /**
   * Bet multiplier for the current pay line, 0 for no win.
   */
  private int winFactor;
  public int credits;
  private String message;
  
  public int goddessIndex;
  private String goddessName = "";
  
  private boolean menuShown;
  private boolean gameOver;
  /**
   * Player of the last sound started; keyPressed reads it right after starting the reel sound.
   */
  public Player player;
  

  public SlotCanvas(SlotMIDlet midlet, MenuCanvas backScreen)
  {
    this.midlet = midlet;
    this.backScreen = backScreen;
    
    optionsScreen = new OptionsScreen(midlet, this, backScreen);
    
    random = new Random();
    
    screenState = 1;
    
    zodiacSizes[0] = 2053;
    zodiacSizes[1] = 2339;
    zodiacSizes[2] = 2101;
    zodiacSizes[3] = 2376;
    zodiacSizes[4] = 2284;
    zodiacSizes[5] = 2290;
    zodiacSizes[6] = 2120;
    zodiacSizes[7] = 2203;
    zodiacSizes[8] = 2172;
    zodiacSizes[9] = 2185;
    zodiacSizes[10] = 2227;
    zodiacSizes[11] = 2379;
  }


  /**
   * Loads the background and three zodiac symbol images for goddessIndex (0 to 11), then
   * reshuffles the strips and resets reels, holds, credits and bet, so it also starts a new game.
   */
  public final void setGoddess(int goddessIndex)
  {
    this.goddessIndex = goddessIndex;
    
    // The old background is released and collected before the new one is decoded, so the two are
    // not held in memory together.
    background = null;
    System.gc();
    
    try
    {
      // The element follows goddessIndex modulo 4: 0 loads img1, 1 img4, 2 img2 and 3 img3, and
      // the matching name is drawn in state 9.
      switch (goddessIndex)
      {
        case 0:
        case 4:
        case 8:
          goddessName = "Dea del FUOCO";
          background = Image.createImage("/image/sfondi/img1.jpg");
          break;
        
        case 2:
        case 6:
        case 10:
          goddessName = "Dea dell'ARIA";
          background = Image.createImage("/image/sfondi/img2.jpg");
          break;
        
        case 3:
        case 7:
        case 11:
          goddessName = "Dea dell'ACQUA";
          background = Image.createImage("/image/sfondi/img3.jpg");
          break;
        
        case 1:
        case 5:
        case 9:
          goddessName = "Dea della TERRA";
          background = Image.createImage("/image/sfondi/img4.jpg");
          break;
      }
      
      
      // Get the offset and length for the particular sprite
	  int spriteOffset = 0, spriteLength = 0;
	  // zodiacSizes holds the byte length of each of the 12 images packed back to back in
	  // zodiacoData, so an image's offset is the sum of the lengths before it. For index 2 the
	  // offset is 2053 + 2339 = 4392 and the length is 2101.
	  for ( int i = 0; i < goddessIndex; ++i )
	  {
	    spriteOffset = spriteOffset + zodiacSizes[i];
	  }
	  spriteLength = zodiacSizes[ goddessIndex ];
      
      
      // Symbol 4, the top payer in evaluateWin, is the chosen goddess's own zodiac image.
      GameImages.symbolImages[4] = Image.createImage(midlet.zodiacoData, spriteOffset, spriteLength);
      
      int goddess1Index = goddessIndex;
      
      // Draws again until the index differs from the chosen one, so symbols 4 and 5 show different
      // images.
      while (goddess1Index == goddessIndex) {
        goddess1Index = randomInt(0, 11);
      }
      
      
      
      // Get the offset and length for the particular sprite
	  int spriteOffset2 = 0, spriteLength2 = 0;
	  for ( int i = 0; i < goddess1Index; ++i )
	  {
	    spriteOffset2 = spriteOffset2 + zodiacSizes[i];
	  }
	  spriteLength2 = zodiacSizes[ goddess1Index ];

      GameImages.symbolImages[5] = Image.createImage(midlet.zodiacoData, spriteOffset2, spriteLength2);
      
      int goddess2Index = goddess1Index;
      
      // Symbol 6 must differ from both others, so the three zodiac symbols are distinct images.
      while ((goddess2Index == goddess1Index) || (goddess2Index == goddessIndex)) {
        goddess2Index = randomInt(0, 11);
      }
      
      
      // Get the offset and length for the particular sprite
	  int spriteOffset3 = 0, spriteLength3 = 0;
	  for ( int i = 0; i < goddess2Index; ++i )
	  {
	    spriteOffset3 = spriteOffset3 + zodiacSizes[i];
	  }
	  spriteLength3 = zodiacSizes[ goddess2Index ];

      GameImages.symbolImages[6] = Image.createImage(midlet.zodiacoData, spriteOffset3, spriteLength3);
    }
    catch (Exception e) {}
    

    // The reel setup below runs even if an image load above threw, since that exception is
    // swallowed.
    Vector v1 = new Vector(7);
    Vector v2 = new Vector(7);
    Vector v3 = new Vector(7);
    
    for (int i = 0; i < 7; i++) {
      v1.addElement(new Integer(i));
      v2.addElement(new Integer(i));
      v3.addElement(new Integer(i));
    }
    
    int i = -1;
    int index;
    // Draws without replacement: each pass moves one random remaining value into the next slot, so
    // the strip ends as a permutation of 0 to 6. Drawing index 3 first puts 3 in strip1[0] and
    // leaves six values.
    while (v1.size() > 0) {
      i++;
      index = randomInt(0, v1.size() - 1);
      
      strip1[i] = ((Integer)v1.elementAt(index)).intValue();
      v1.removeElementAt(index);
    }
    
    i = -1;
    
    while (v2.size() > 0) {
      i++;
      index = randomInt(0, v2.size() - 1);
      
      strip2[i] = ((Integer)v2.elementAt(index)).intValue();
      v2.removeElementAt(index);
    }
    
    i = -1;
    
    while (v3.size() > 0) {
      i++;
      index = randomInt(0, v3.size() - 1);
      
      strip3[i] = ((Integer)v3.elementAt(index)).intValue();
      v3.removeElementAt(index);
    }
    
    // The starting window shows positions 1, 2 and 3 with gaps between them, so position 2 sits on
    // the pay line.
    reel1[0] = 1;
    reel1[1] = -1;
    reel1[2] = 2;
    reel1[3] = -1;
    reel1[4] = 3;
    
    reel2[0] = 1;
    reel2[1] = -1;
    reel2[2] = 2;
    reel2[3] = -1;
    reel2[4] = 3;
    
    reel3[0] = 1;
    reel3[1] = -1;
    reel3[2] = 2;
    reel3[3] = -1;
    reel3[4] = 3;
    
    stopped3 = (stopped2 = stopped1 = false);
    
    hold3 = (hold2 = hold1 = false);
    
    spinning = false;
    spinCount = 0;
    
    credits = 50;
    bet = 1;
    
    menuShown = false;
    gameOver = false;
  }
  

  /**
   * Handles every key; spins, moves and win displays, with their pauses, run to completion inside
   * this call.
   */
  public final void keyPressed(int keyCode)
  {
    // After game over, any key returns to the menu screen.
    if (gameOver) {
      Display.getDisplay(midlet).setCurrent(backScreen); return;
    }
    if (screenState == 9)
    {
      Display.getDisplay(midlet).setCurrent(optionsScreen); return; }
    switch (keyCode)
    {
    // The keys 1 to 3 act on one reel each.
    case KEY_NUM1: 
      // While an extra move is pending, only the selected reel's key acts and the other reel keys
      // do nothing.
      if (movesLeft > 0) { if (selectedReel == 1) moveSelector();
        return;
      }
      // Holds toggle only after the first spin of a round; state 2 redraws the hold buttons either
      // way.
      if (spinCount > 0) hold1 = !hold1;
      setState(2); break;
    
    case KEY_NUM2: 
      if (movesLeft > 0) { if (selectedReel == 2) moveSelector();
        return;
      }
      if (spinCount > 0) hold2 = !hold2;
      setState(2); break;
    
    case KEY_NUM3: 
      if (movesLeft > 0) { if (selectedReel == 3) moveSelector();
        return;
      }
      if (spinCount > 0) hold3 = !hold3;
      setState(2); break;
    
    case -6: case -5: case KEY_NUM5: 
      // No spin while one is running, or with all three reels held, since nothing would move.
      if ((spinning) || (((hold1) && (hold2) && (hold3)))) return;
      // With extra moves pending and a win on the pay line, the spin key is ignored; with no win
      // the player may spin instead of moving.
      if ((movesLeft != 0) && ((movesLeft <= 0) || (winFactor != 0))) return;
      stopped3 = (stopped2 = stopped1 = false);
      // With the sound off playSound makes no player, and a win sound during the spin replaces it.
      player = null;
      playSound(1);
      Player reelPlayer = player;
      if (bet > credits)
        bet = 1;
      spin();
      // The reel sound is closed only after spin returns, so it plays for the whole spin.
      if (reelPlayer != null) { reelPlayer.deallocate(); reelPlayer.close(); }
      break;
    
    case -7: 
      // Collecting needs a showing win; it ends the round, pays bet times factor and redraws
      // reels, credits and spin button in that order.
      if (winFactor == 0) return;
      spinCount = 0;
      movesLeft = 0;
      addWinnings();
      winFactor = 0;
      setState(1);
      setState(6);
      setState(3); break;
    
    case -3: 
      // Bet changes are refused during a spin, inside an open round or with moves pending.
      if ((spinning) || (spinCount != 0)) return;
      if (movesLeft != 0) return;
      // Steps by 1 up to a bet of 5 and by 5 above it, so 10 goes to 5 and 5 to 4; a bet of 1
      // stays.
      if (bet > 1) if (bet <= 5) bet -= 1; else bet -= 5;
      setState(6); break;
    
    case -4: 
      if ((spinning) || (spinCount != 0)) return;
      if (movesLeft != 0) return;
      // Raising needs credits left over after the step: with 7 credits a bet of 5 stays, since 7 -
      // 5 is below 5; the cap is 100.
      if ((bet < 5) && (credits - bet >= 1)) { bet += 1; }
      else if ((bet >= 5) && (credits - bet >= 5) && (bet < 100)) bet += 5;
      setState(6); break;
    
    case KEY_NUM0: 
      Display.getDisplay(midlet).setCurrent(optionsScreen);
    }
  }
  
  /**
   * Scores row 2 and plays the matching win sound, which blocks for one to three seconds, then
   * returns the multiplier. Symbols 0 to 3 are plain, 4 to 6 zodiac images, and -1 a gap.
   */
  private int evaluateWin()
  {
    int r1 = reel1[2] == -1 ? -1 : strip1[reel1[2]];
    int r2 = reel2[2] == -1 ? -1 : strip2[reel2[2]];
    int r3 = reel3[2] == -1 ? -1 : strip3[reel3[2]];
    
    // Three alike: symbol 4 pays 1000, 5 or 6 pay 100, a plain symbol 50; a gap never matches.
    if ((r1 == r2) && (r2 == r3) && (r1 != -1)) {
      if (r1 == 4) { playSound(6); return 1000; }
      if (r1 > 4) { playSound(6); return 100;
      }
      playSound(5); return 50;
    }
    


    // All three zodiac images, in any order, pay 25.
    if ((r1 != r2) && (r2 != r3) && (r3 != r1) && (r1 > 3) && (r2 > 3) && (r3 > 3))
    {
      playSound(5); return 25;
    }
    
    // Two matching zodiac images pay 10 whatever the third shows.
    if (((r1 == r2) && (r1 > 3)) || ((r2 == r3) && (r2 > 3)) || ((r1 == r3) && (r1 > 3)))
    {
      playSound(4); return 10;
    }
    
    if (((r1 == r2) && (r1 <= 3) && (r1 != -1)) || ((r2 == r3) && (r2 <= 3) && (r2 != -1)) || ((r1 == r3) && (r1 <= 3) && (r1 != -1)))
    {
      // Two matching plain symbols pay 1 when the third is plain or a gap (-1 is at most 3), and 2
      // when it is a zodiac image; 2, 2, 5 pays 2.
      if ((r1 <= 3) && (r2 <= 3) && (r3 <= 3)) { playSound(3); return 1; }
      playSound(4); return 2;
    }
    return 0;
  }
  
  /**
   * Shifts the selected reel one row in the extra-move direction and rescores after each shift, so
   * a win found midway can be lost; the last shift settles the round and pays any win without a
   * collect.
   */
  private void moveSelector()
  {
    switch (moveType) {
    // Type 1 moves rows up and fills row 4 with the next position or a gap, keeping the
    // alternation: [1,-1,2,-1,3] becomes [-1,2,-1,3,-1], then [2,-1,3,-1,4].
    case 1: 
      for (int i = 0; i < 4; i++) {
        switch (selectedReel) {
        case 1: 
          reel1[i] = reel1[(i + 1)]; break;
        case 2: 
          reel2[i] = reel2[(i + 1)]; break;
        case 3: 
          reel3[i] = reel3[(i + 1)];
        }
        
      }
      switch (selectedReel) {
      case 1:
        if (reel1[3] == -1) {
          // Past the last position the strip wraps, so 6 is followed by 0.
          reel1[4] = (reel1[2] + 1 > 6 ? 0 : reel1[2] + 1);
        }
        else
        {
          reel1[4] = -1;
        }
        
        break;
      
      case 2:
        if (reel2[3] == -1) {
          reel2[4] = (reel2[2] + 1 > 6 ? 0 : reel2[2] + 1);
        }
        else
        {
          reel2[4] = -1;
        }
        
        break;
      
      case 3:
        if (reel3[3] == -1) {
          reel3[4] = (reel3[2] + 1 > 6 ? 0 : reel3[2] + 1);
        }
        else
        {
          reel3[4] = -1;
        }
        
        break;
      }
      break;
    

    // Type 2 moves rows down and fills row 0 the same way backwards, with 0 wrapping to 6.
    case 2: 
      for (int i = 4; i > 0; i--) {
        switch (selectedReel) {
        case 1: 
          reel1[i] = reel1[(i - 1)]; break;
        case 2: 
          reel2[i] = reel2[(i - 1)]; break;
        case 3: 
          reel3[i] = reel3[(i - 1)];
        }
        
      }
      switch (selectedReel) {
      case 1:
        if (reel1[1] == -1) {
          reel1[0] = (reel1[2] - 1 < 0 ? 6 : reel1[2] - 1);
        }
        else
        {
          reel1[0] = -1;
        }
        
        break;
      
      case 2:
        if (reel2[1] == -1) {
          reel2[0] = (reel2[2] - 1 < 0 ? 6 : reel2[2] - 1);
        }
        else
        {
          reel2[0] = -1;
        }
        
        break;
      
      case 3:
        if (reel3[1] == -1) {
          reel3[0] = (reel3[2] - 1 < 0 ? 6 : reel3[2] - 1);
        }
        else
        {
          reel3[0] = -1;
        }
      }
      
      break;
    }
    setState(1);
    
    winFactor = evaluateWin();
    movesLeft -= 1;
    
    // Last move: any win is paid now; with no win and no credits left the game is over.
    if (movesLeft == 0) {
      spinCount = 0;
      setState(3);
      
      if (winFactor != 0) {
        setState(7);
        pause(2000);
        addWinnings();
        winFactor = 0;
        setState(6);
      }
      else if (credits > 0)
        setState(6);
      else {
        gameOver = true;
        message = "Game Over";
        setState(5);
      }
    } else {
      // Moves remain: on a win, spinCount 1 makes drawWin show the collect button, so the win can
      // be taken before moving again.
      setState(4);
      
      if (winFactor != 0) {
        spinCount = 1;
        setState(7);
        pause(2000);
      }
      else {
        spinCount = 0;
        setState(3);
      }
      
      // Redraws the message spin set, still the extra-move notice.
      setState(5);
    }
  }
  
  /**
   * Moves the unheld reels down row by row to their stop steps, scores the line and picks how the
   * round goes on: extra spin, extra move, settling after a respin, or waiting after the first
   * spin.
   */
  private void spin() {
    // Each stop is 10 to 20 steps after the previous reel's: offsets 15, 12 and 18 give 35, 47 and
    // 65. keyPressed clears the stopped flags first, so offsets are drawn fresh.
    stopAt1 = (stopped1 ? 20 : 20 + randomInt(10, 20));
    stopAt2 = (stopped2 ? stopAt1 : stopAt1 + randomInt(10, 20));
    stopAt3 = (stopped3 ? stopAt2 : stopAt2 + randomInt(10, 20));
    

    // With a 1 in 4 chance, each stop is bumped so its reel lands a symbol on row 2. A reel moves
    // stopAt - 1 rows and row 2 flips between symbol and gap each row; with a symbol there and
    // stopAt 36 it would move 35 rows onto a gap, so 37 is used.
    if (randomInt(0, 3) == 3) {
      if (((reel1[2] == -1) && (stopAt1 % 2 != 0)) || ((reel1[2] != -1) && (stopAt1 % 2 == 0)))
      {
        stopAt1 += 1; }
      if (((reel2[2] == -1) && (stopAt2 % 2 != 0)) || ((reel2[2] != -1) && (stopAt2 % 2 == 0)))
      {
        stopAt2 += 1; }
      if (((reel3[2] == -1) && (stopAt3 % 2 != 0)) || ((reel3[2] != -1) && (stopAt3 % 2 == 0)))
      {
        stopAt3 += 1;
      }
    }
    
    // The loop ends at reel 3's stop, the largest, so reel 3 moves on every pass.
    for (int i = 1; i < stopAt3; i++) {
      spinning = true;
      
      if (i >= stopAt1) stopped1 = true;
      if (i >= stopAt2) stopped2 = true;
      
      // Copies from the bottom up so no row is overwritten before it is read.
      for (int j = 4; j > 0; j--) {
        if ((!stopped1) && (!hold1)) reel1[j] = reel1[(j - 1)];
        if ((!stopped2) && (!hold2)) reel2[j] = reel2[(j - 1)];
        if ((!stopped3) && (!hold3)) reel3[j] = reel3[(j - 1)];
      }
      
      // Row 0 gets the position before row 2's, wrapping 0 to 6, or a gap, keeping the
      // alternation.
      if (!stopped1 && !hold1) {
        if (reel1[1] == -1) reel1[0] = (reel1[2] - 1 < 0 ? 6 : reel1[2] - 1); else
          reel1[0] = -1;
      }
      if (!stopped2 && !hold2) {
        if (reel2[1] == -1) reel2[0] = (reel2[2] - 1 < 0 ? 6 : reel2[2] - 1); else
          reel2[0] = -1;
      }
      if (!stopped3 && !hold3) {
        if (reel3[1] == -1) reel3[0] = (reel3[2] - 1 < 0 ? 6 : reel3[2] - 1); else
          reel3[0] = -1;
      }
      setState(1);
      // The wait falls 10 ms per step from 90 ms and reaches 0 at step 10; later arguments are
      // negative, Thread.sleep throws and pause ignores it, so repainting alone paces those steps.
      pause(100 - 10 * i);
    }
    
    winFactor = evaluateWin();
    spinning = false;
    hold3 = (hold2 = hold1 = false);
    spinCount += 1;
    // Only the first spin of a round costs the bet; later spins in the round are free, and a win
    // not collected first is replaced by their result.
    if (spinCount == 1) { credits -= bet;
    }
    // A spin cancels any extra moves still pending.
    movesLeft = 0;
    

    // Extra spin, 1 in 12 after the first respin: spinCount stays 2, so the next spin is another
    // respin, and a win is shown but not paid yet.
    if ((spinCount == 2) && (randomInt(0, 11) == 11)) {
      message = "Extra SPIN!!!";
      
      if (winFactor == 0) playSound(2); else {
        setState(7);
        pause(2000);
      }
      setState(5);
      setState(3);
    }
    else if ((spinCount > 1) && (randomInt(0, 9) == 9)) {
      if (winFactor == 0) playSound(2);
      selectedReel = randomInt(1, 3);
      moveType = randomInt(1, 2);
      movesLeft = randomInt(1, 3);
      message = "Extra MOVE!";
      
      if (winFactor == 0) {
        spinCount = 0;
        setState(3);
      } else {
        setState(7);
        pause(2000);
      }
      setState(4);
      setState(5);
    } else {
      // A respin without a bonus settles the round, paying a win at once or ending the game at no
      // credits; after the first spin the round stays open.
      if (spinCount > 1) {
        spinCount = 0;
        if (winFactor != 0) {
          setState(7);
          pause(2000);
          addWinnings();
          setState(6);
        } else if (credits <= 0) {
          gameOver = true;
          message = "Game Over";
          setState(5);
        }
        else {
          setState(6);
        }
        winFactor = 0;
      } else { setState(winFactor != 0 ? 7 : 6);
      }
      setState(3);
    }
  }
  

  /**
   * Draws each non-gap row centred on y = 102 + 35 * row, so row 2 is centred at 172; the board
   * goes on last and covers any part of the symbols overlapping it.
   */
  private void drawReels(Graphics g)
  {
    g.drawImage(GameImages.rulloImage, 12, 102, Graphics.TOP | Graphics.LEFT);
    
    for (int i = 0; i < 5; i++) {
      if (reel1[i] != -1) {
        g.drawImage(GameImages.symbolImages[strip1[reel1[i]]], 22, 102 + i * 35, Graphics.VCENTER | Graphics.LEFT);
      }
      if (reel2[i] != -1) {
        g.drawImage(GameImages.symbolImages[strip2[reel2[i]]], 96, 102 + i * 35, Graphics.VCENTER | Graphics.LEFT);
      }
      if (reel3[i] != -1) {
        g.drawImage(GameImages.symbolImages[strip3[reel3[i]]], 169, 102 + i * 35, Graphics.VCENTER | Graphics.LEFT);
      }
    }
    g.drawImage(GameImages.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }
  

  /**
   * Blanks and redraws the credit box at the top and the bet box at the bottom.
   */
  private void drawCredits(Graphics g)
  {
    g.setColor(0);
    g.fillRect(15, 54, 211, 34);
    g.setColor(0xFFFF00);
    g.setFont(boldLargeFont);
    g.drawString("Crediti: " + credits, 120, 61, Graphics.TOP | Graphics.HCENTER);
    g.setColor(0);
    g.fillRect(96, 278, 48, 28);
    g.setColor(0xFFFF00);
    g.setFont(boldLargeFontAlt);
    g.drawString(bet + "", 120, 282, Graphics.TOP | Graphics.HCENTER);
  }
  

  /**
   * Shows the win sum in the credit box, e.g. bet 3 and factor 10 gives 3 x 10 = 30; the collect
   * button appears only while a round is open.
   */
  private void drawWin(Graphics g)
  {
    g.setColor(0);
    g.fillRect(15, 54, 211, 34);
    g.setColor(0xFFFFFF);
    g.setFont(boldMediumFontAlt);
    g.drawString(bet + " x " + winFactor + " = " + bet * winFactor, 120, 62, Graphics.TOP | Graphics.HCENTER);
    if (spinCount > 0)
      g.drawImage(GameImages.collectButtonImage, 171, 275, Graphics.TOP | Graphics.LEFT);
  }
  
  private void drawMessage(Graphics g)
  {
    g.setColor(0);
    g.fillRect(15, 54, 211, 34);
    g.setColor(0xFFFFFF);
    g.setFont(boldMediumFontAlt);
    g.drawString(message, 120, 62, Graphics.TOP | Graphics.HCENTER);
  }
  
  /**
   * Plays sound 1 to 6 when sound is on. Sound 1 keeps playing and is left in player for the
   * caller to close; any other blocks the caller for 1 s, or 3 s for sound 6, then is freed.
   * Errors are ignored.
   */
  private void playSound(int index)
  {
	
	InputStream is = null;      
	    
	try
    {
		if (soundEnabled == 1)
		{
			switch (index)
			{
				case 1:
				  
				  is = getClass().getResourceAsStream("/sound/startRulli.mid");
				  break;
				case 2:
				  is = getClass().getResourceAsStream("/sound/bonus.mid");
				  break;
				case 3:
				  is = getClass().getResourceAsStream("/sound/vincita1.mid");
				  break;
				case 4:
				  is = getClass().getResourceAsStream("/sound/vincita2.mid");
				  break;
				case 5:
				  is = getClass().getResourceAsStream("/sound/vincita3.mid");
				  break;
				case 6:
				  is = getClass().getResourceAsStream("/sound/vincita4.mid");
				  break;            
			}
			
			player = Manager.createPlayer(is, "audio/midi");
			player.realize();
			player.prefetch();
			player.setLoopCount(1);
			player.start();
			
			// The reel start sound is stopped by the caller once the spin ends
			if (index != 1)
			{
				pause(index == 6 ? 3000 : 1000);
				
				player.deallocate();
				player.close();
			}
		}
    }
    catch (Exception e) {}
  }
  
  /**
   * States 8 and 9 draw the whole layout; every other state redraws one area on top of what
   * earlier states left.
   */
  public final void paint(Graphics g)
  {
    switch (screenState) {
    case 8: 
      drawReels(g);
      drawCredits(g);
      
      if (winFactor != 0) drawWin(g);
      if (!menuShown) {
        menuShown = true;
        message = "Per il menu premi 0";
        drawMessage(g);
      }
      g.drawImage(GameImages.spinButtonImages[spinCount], 12, 275, Graphics.TOP | Graphics.LEFT);
      break;
    
    case 3:
      g.drawImage(GameImages.spinButtonImages[spinCount], 12, 275, Graphics.TOP | Graphics.LEFT);
      break;
    
    case 6: 
      drawCredits(g);
      break;
    
    case 5: 
      drawMessage(g);
      break;
    
    case 2:
      g.drawImage(hold1 ? GameImages.heldButtonImage : GameImages.holdButtonImage, 26, 248, Graphics.TOP | Graphics.LEFT);
      g.drawImage(hold2 ? GameImages.heldButtonImage : GameImages.holdButtonImage, 99, 248, Graphics.TOP | Graphics.LEFT);
      g.drawImage(hold3 ? GameImages.heldButtonImage : GameImages.holdButtonImage, 173, 248, Graphics.TOP | Graphics.LEFT);
      break;
    
    case 4:
      switch (selectedReel) {
      case 1: 
        g.drawImage(GameImages.moveButtonImage, 26, 248, Graphics.TOP | Graphics.LEFT); break;
      case 2: 
        g.drawImage(GameImages.moveButtonImage, 99, 248, Graphics.TOP | Graphics.LEFT); break;
      case 3: 
        g.drawImage(GameImages.moveButtonImage, 173, 248, Graphics.TOP | Graphics.LEFT); break;
      }
      
      break;
    case 7: 
      drawWin(g);
      break;
    
    case 1: 
      drawReels(g);
      break;
    
    case 9: 
      g.setColor(0);
      g.fillRect(96, 278, 48, 28);
      g.setColor(0xFFFF00);
      g.setFont(boldLargeFontAlt);
      
      if (credits >= 1000) {
        g.drawImage(GameImages.rulloImage, 12, 102, Graphics.TOP | Graphics.LEFT);
        g.drawImage(background, 12, 102, Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameImages.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString("100%", 120, 282, Graphics.TOP | Graphics.HCENTER);
      } else {
        // Reveal the background in proportion to the credits reached
        g.drawImage(GameImages.rulloImage, 12, 102, Graphics.TOP | Graphics.LEFT);
        // The clip width grows with credits: 500 credits reveal 500 * 217 / 1000 = 108 px and read
        // 50%.
        g.setClip(12, 102, credits * 217 / 1000, 140);
        g.drawImage(background, 12, 102, Graphics.TOP | Graphics.LEFT);
        // The clip returns to the whole 240 x 320 screen before the board is drawn.
        g.setClip(0, 0, 240, 320);
        g.drawImage(GameImages.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(credits / 10 + "%", 120, 282, Graphics.TOP | Graphics.HCENTER);
      }
      
		g.setColor(0);
		g.fillRect(15, 54, 211, 34);
		g.setColor(0xFFFFFF);
		g.setFont(boldMediumFontAlt);
		g.drawString(goddessName, 120, 62, Graphics.TOP | Graphics.HCENTER);
    }
  }
  



  public final void run()
  {
    setState(8);
  }
  
  /**
   * Pays bet times factor, drops the bet to 1 if it now exceeds credits and raises
   * SlotMIDlet.record when beaten; callers clear winFactor afterwards.
   */
  private void addWinnings()
  {
    credits += bet * winFactor;
    if (bet > credits) bet = 1;
    if (credits > SlotMIDlet.record) SlotMIDlet.record = credits;
  }
  
  /**
   * Sleeps on the calling thread, ignoring interruption and the exception a negative time raises.
   */
  private static void pause(int n)
  {
    try {
      Thread.sleep(n); } catch (Exception e) {}
  }
  




  /**
   * Returns a to b inclusive: the remainder of nextInt by the width lies strictly between minus
   * and plus the width, and abs maps it to 0 .. width - 1; randomInt(10, 20) gives 10 + 0..10.
   */
  private int randomInt(int a, int b)
  {
    return a + Math.abs(random.nextInt() % (b - a + 1));
  }
  

  /**
   * serviceRepaints makes paint run before this returns, so each state is drawn before the next
   * call changes screenState; otherwise queued repaints could merge and only the last state would
   * be drawn.
   */
  private void setState(int s)
  {
    screenState = s;
    repaint();
    serviceRepaints();
  }
}
