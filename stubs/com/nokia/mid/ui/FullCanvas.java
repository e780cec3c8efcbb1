/*
 * Stand-in for the Nokia UI API's full-screen canvas, which no registry serves: a MIDP Canvas
 * that asks for the whole screen, with only what SplashCanvas, MenuCanvas and SlotCanvas use.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
  protected FullCanvas()
  {
    setFullScreenMode(true);
  }
}
