import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class kolac extends Applet {
	int[] values;
	Color[] colors;
	String[] labels;
	float[] percent;
	float[] angle;
	int maxLabelWidth;
	int maxValueWidth;
	int max;
	int i;
	int strWidth;

	/**
	 * Each parameter is split on commas, and only a field followed by a comma is used; for
	 * example, "Arial,BOLD,14," sets all three font fields, while "Arial,BOLD,14" leaves the size
	 * unset. A fourth comma stops parsing.
	 */
	public synchronized void init() {
		// set default font
		font = new Font("Arial",Font.BOLD, 10);
		fontMetrics = getFontMetrics(font);
		// get font parameters
		Temp = getParameter("Font");
		if (Temp != null) {
			Field_Count = 0;
			Start_Pos = 0;
			do {
				Comma_Pos = Temp.indexOf(",", Start_Pos);
				if (Comma_Pos < 0) break; // no comma found
				Field_Count++;
				if (Field_Count == 4) {
					Field_Count = 3;
					break; // too many commas found
				}
				SubTemp = Temp.substring(Start_Pos, Comma_Pos);
				switch (Field_Count) {
					case 1: FontName = SubTemp; break;
					case 2: FontType = SubTemp; break;
					case 3: try {
							FontSize = Integer.parseInt(SubTemp); 
						} catch (NumberFormatException e) {
							// A size of 0 makes the first paint compute one from the applet size.
							FontSize = 0; // = default size
						}
						break;
				} // switch
				Start_Pos = Comma_Pos + 1;
			} while (Comma_Pos >= 0); // while
		}
		
		// get color parameters
		Temp = getParameter("Color");
		// The fields are background, percentage text and label colour, each given as RRGGBB; a
		// field that is not RRGGBB keeps its default.
		if (Temp != null) {
			Field_Count = 0;
			Start_Pos = 0;
			do {
				Comma_Pos = Temp.indexOf(",", Start_Pos);
				if (Comma_Pos < 0) break; // no comma found
				Field_Count++;
				if (Field_Count == 4) {
					Field_Count = 3;
					break; // too many commas found
				}
				SubTemp = Temp.substring(Start_Pos, Comma_Pos);
				switch (Field_Count) {
					case 1: BgColor = stringToColor(SubTemp); break;
					case 2: PercentColor = stringToColor(SubTemp); break;
					case 3: LabelColor = stringToColor(SubTemp); break;
				} // switch
				Start_Pos = Comma_Pos + 1;
			} while (Comma_Pos >= 0); // while
		}

		// if background color not set, use white
		if (BgColor == null) BgColor = Color.white;
		setBackground(BgColor);
		if (PercentColor == null) PercentColor = Color.black;
		
		// find out how many values
		i = 0;
		columns = 0;
		// Counting stops at the first missing ValueN, so values must be numbered Value1, Value2
		// and so on without gaps.
		do {
			i++;
			Temp = getParameter("Value"+i);
			if (Temp != null) columns = i;
		}
		while (Temp!= null);
				
		Temp = getParameter("ShowPercent");
		if (Temp != null) {
			// Any other text keeps the default of showing percentages.
			if (Temp.equalsIgnoreCase("YES"))
			   showPercent = true;
			if (Temp.equalsIgnoreCase("NO"))
			   showPercent = false;
        	}
           		
		// allocate the arrays
		values = new int[columns];
		colors = new Color[columns];
		labels = new String[columns];
		percent = new float[columns];
		angle = new float[columns];
		
		// fill in the arrays
		// sum over all data must be computed first
		float total = 0.0f;
		for (i = 0; i < columns; i++) {
			// Each ValueN has the form "value,RRGGBB,label," with a trailing comma. A colour that
			// is missing or not six hex digits becomes red. Without a label, the number padded with
			// spaces is shown instead.
			Start_Pos = 0;
			Temp = getParameter("Value"+(i+1));
			if (Temp != null) {
				Field_Count = 0;
				do {
					Comma_Pos = Temp.indexOf(",", Start_Pos);
					if (Comma_Pos < 0) break; // no comma found
					Field_Count++;
					if (Field_Count == 4) {
						Field_Count = 3;
						break; // too many commas found
					}
					SubTemp = Temp.substring(Start_Pos, Comma_Pos);
					switch (Field_Count) {
						case 1: try {
								values[i] = Integer.parseInt(SubTemp);
							} catch (NumberFormatException e) {
								values[i] = 0; // default if not specified
							}
							total = total + values[i];
							if (values[i] > max) max = values[i];
							labels[i] = "  " + String.valueOf(Math.round(values[i])) + "  ";
							maxLabelWidth = Math.max(fontMetrics.stringWidth(labels[i]), maxLabelWidth);
							break;
						case 2: if (SubTemp.length() == 6) {
								colors[i] = stringToColor(SubTemp);
							} else {
								colors[i] = Color.red;
							}
							break;
						case 3: if (SubTemp != null) { 
								labels[i] = SubTemp;
								maxLabelWidth = Math.max(fontMetrics.stringWidth(labels[i]),maxLabelWidth);
							} 
							break;
					} // switch
					Start_Pos = Comma_Pos + 1;
					} while (Comma_Pos >= 0); // while
					if (colors[i] == null) colors[i] = Color.red;
					if (labels[i] == null) labels[i] = "";
				} else {
					values[i] = 0;
					colors[i] = Color.blue;
					labels[i] = null;
				}
			} // for
		
		// compute percentage and angle for each value
		float percentPerUnit = 100.0f/total;
		for (int j = 0; j < columns; j++) {
			percent[j] = (values[j] * percentPerUnit);
			angle[j] = (float) (percent[j] * 3.6);
		}
	} /* init */

	// converts a six character string to a color value
	// (RRGGBB, RR=red component, GG=green, BB=blue, each in base-16)
	private Color stringToColor(String colorString) {
		int tmpR, tmpG, tmpB;
		try {
			tmpR = Integer.decode("0x" + colorString.substring(0,2));
			tmpG = Integer.decode("0x" + colorString.substring(2,4));
			tmpB = Integer.decode("0x" + colorString.substring(4,6));
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			return null; // not RRGGBB: the caller's default is used
		}
		return (new Color(tmpR, tmpG, tmpB));
	} /* stringToColor */

	// paint the pie
	public synchronized void paint(Graphics g) {
		int x, y, largura = 0, altura = 0;
		int radius = 0;
		int fontstyle = Font.PLAIN;
		
		/* set height and width to rectangle with size = smaller of x and y */
		largura = altura = Math.min(getSize().width-100,getSize().height-100);

		// if size is not set, choose a font size big enough to look good,
		// but at least 12
		if (FontSize == 0) {
			// For example, a side of 200 gives 10, which is raised to 12. The result is stored, so
			// later repaints keep it.
			FontSize = altura/20;
			if (FontSize < 12) FontSize = 12;
		}
		
		x = 50;
		/* in case x side is larger than the pie, center it horizontally */ 
		y = 50;
		if (getSize().width > largura) x = (getSize().width - largura)/2;

		// find the center and radius of the pie
		centerX = x + largura/2;
		centerY = y + altura/2;
		// This holds half the side, which is the radius used for boundary, label and percentage
		// points.
		radius = largura/2;
		
		// select font style (plain, bold or italic)
		fontstyle = Font.PLAIN;
		if (FontType.equalsIgnoreCase("BOLD"))
		   fontstyle = Font.BOLD;
		else if (FontType.equalsIgnoreCase("ITALIC"))
		   fontstyle = Font.ITALIC;
		// set font into graphics class
		Font tempFont = new Font(FontName, fontstyle, FontSize);
		g.setFont(tempFont);
		// adjustLabel measures labels with these metrics, so they must be set before the loop.
		fontMetrics = getFontMetrics(tempFont);
		
		/* the first arc is always drawn from the top of the circle,
		   and every subsequent arc uses the ending angle of the last
		   arc as a starting point */
		int startAngle = 90;
		int endAngle = 0;
		/* go to the point on the circle where half of the first arc
		   is covered */
		int midAngle = (columns > 0) ? (int) (angle[0]/2) : 0;
		int startPos = 0;
    	    
		/* loop to draw arcs */ 
		for (int i = 0; i < columns; i++) {
			endAngle = Math.round(angle[i]);
			
			// draw each arc
			g.setColor(colors[i]);
			// if this is last column, let it close the circle
			if (i == (columns -1)) {
				// The last slice takes whatever is left, which absorbs rounding. For example,
				// seven equal values round to 51 degrees each, so the last slice gets 360 - 306 =
				// 54.
				endAngle = 360 - startPos;
			}
			// fill the arc
			g.fillArc(x,y,largura,altura,startAngle,-endAngle);
			// draw its outside contour
			g.drawArc(x,y,largura,altura,startAngle,-endAngle);

			// draw the lines that separate the arcs
			g.setColor(Color.black);
			// if it's not the last arc, draw the line that separates it from
			// the next one
			if (i != (columns - 1)) {
				startPos = startPos + endAngle;
				// Subtracting about 90 degrees in radians starts the angle at the top. With screen
				// y pointing down, the angle then runs clockwise, matching the arcs.
				int endPointx = (int) (centerX + radius*Math.cos(startPos*3.14f/180 - 1.57f));
				int endPointy = (int) (centerY + radius*Math.sin(startPos*3.14f/180 - 1.57f));
				// Boundaries drawn in the background colour show as gaps between slices.
				g.setColor(BgColor);
				g.drawLine(centerX,centerY,endPointx,endPointy);
			}
			
			/* draw label */
			// locate the point on the middle of the arc, and draw
			// the text so that its left end is there
			labelX = (int) (centerX + radius*Math.cos(midAngle*3.14f/180 - 1.57f));
			labelY = (int) (centerY + radius*Math.sin(midAngle*3.14f/180 - 1.57f));
			/* adjust looks depending on position of arc */
			adjustLabel(i);
			if (LabelColor == null)
				g.setColor(colors[i]);
			else
				g.setColor(LabelColor);
			g.drawString(labels[i],labelX,labelY);
			if (showPercent) {
				// Percentages sit at two thirds of the radius and are centred on that point.
				int percentX = (int) (centerX + (2*radius/3)*Math.cos(midAngle*3.14f/180 - 1.57f));
				int percentY = (int) (centerY + (2*radius/3)*Math.sin(midAngle*3.14f/180 - 1.57f));
				// center the percentage text
				strWidth = fontMetrics.stringWidth(Math.round(percent[i])+"%");
				g.setColor(PercentColor);
				g.drawString(String.valueOf(Math.round(percent[i]))+"%",percentX - strWidth/2,percentY);
			}

			/* update the starting angle of next arc */
			if (i == (columns - 1)) break;
			midAngle += (int) (angle[i]/2 + angle[i+1]/2);
			startAngle += -endAngle;
		}
		/* draw a single line to show where the pie cuts the background */
		g.setColor(BgColor);
		g.drawLine(centerX,centerY,centerX,centerY - radius);
	} /* paint */

	/**
	 * Quadrants are in screen coordinates, where y grows downward. Labels left of the centre are
	 * moved left by their own width so they end at the circle, but never past x = 0. A point lying
	 * exactly on an axis is not moved.
	 */
	private void adjustLabel(int pos) {
		// this is the first quadrant
		// move it a bit to the upper right
		if ((labelX > centerX) && (labelY < centerY)) {
			labelX += 5;
			labelY -= 5;
		}
		// this is the fourth quadrant
		// move it a bit to the lower right
		if ((labelX > centerX) && (labelY > centerY)) {
			labelX += 5;
			labelY += 10;
		}
		// this is the third quadrant
		// make sure part of it is not cut off
		// move it left so that it fits
		if ((labelX < centerX) && (labelY > centerY)) {
			strWidth = fontMetrics.stringWidth(labels[pos]);
			labelX -= (strWidth + 5);
			if (labelX < 0) labelX = 0;
		}
		// this is the second quadrant
		// make sure part of it is not cut off
		// move it left so that it fits
		if ((labelX < centerX) && (labelY < centerY)) {
			strWidth = fontMetrics.stringWidth(labels[pos]);
			labelX -= (strWidth + 5);
			if (labelX < 0) labelX = 0;
		}
	} /* adjustLabel */

	/* variable definitions */
	boolean showPercent = true;
      	public FontMetrics fontMetrics;

	public int columns;	public int Start_Pos;	public int Comma_Pos;
	public int Field_Count;	public Color BgColor;
	public Color LabelColor;
	public Color PercentColor;
	public String Temp;	public String SubTemp;
      	public String FontName = "Arial";    // Default
      	public String FontType = "PLAIN";    // default is plain font 
      	public Font font;
      	public int FontSize;
	int labelX;
	int labelY;
	int centerX;
	int centerY;
}
