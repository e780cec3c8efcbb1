import javax.microedition.lcdui.Font;

/**
 * Interfaccia contenente le costanti relative ai font usati dai diversi Canvas
 */
public interface FontConstants 
{
	/**
	 * Interface fields are implicitly static and final, so each font is fetched once, when the
	 * interface is first initialized.
	 */
	public static Font boldMediumFont	  = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	public static Font boldMediumFontAlt  = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	public static Font boldLargeFont	  = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE);
	public static Font boldLargeFontAlt   = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE);
	
}
