/*
 * Draws column, stacked column, stock and line charts on an Android canvas from series of numeric
 * data points, with a title and a horizontal and a vertical axis. Callers fill DataSeries, and
 * DataSeries.Labels for the x-axis, then call updateChart, which sizes both axes, builds tick
 * labels and turns each series into a Curve of pixel points held in m_Curves. onDraw then paints
 * the title, the axes and the curves for the chosen Type, or the NoData label when no point could
 * be plotted. Layout comes from onSizeChanged and the margins: calcGraphRect derives the graph
 * rectangle and passes it to the title and both axes, and until the view has a size, updateChart
 * does nothing. Zoom stretches the x-axis and the curves, and colors come from each series or from
 * an eight-entry default palette.
 */
package com.fentalin.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;

//////////

public class ChartView extends View
{
	/////////////////////////////////Chart Contants
	public static final int COLUMN_CHART = 0;
	public static final int STACKED_COLUMN_CHART = 1;
	public static final int STOCK_CHART = 2;
	public static final int LINE_CHART = 3;
	public static final int BAR_CHART = 4;
	public static final int SEMI_CUSTOM_CHART = 5;
	/**
	 * onDraw sends any Type of this value or higher to drawCustomChart without drawing the
	 * background or axes and without clipping; SEMI_CUSTOM_CHART also goes to drawCustomChart, but
	 * only after the axes are drawn and the clip is set.
	 */
	public static final int CUSTOM_CHART = 6;
	
	public static final int CS_DOUBLEBUFFERING = 1;
	public static final int DEFAULT_TICKMARK_COUNT = 4;
	/**
	 * Marker held in DataPoint.Data for a point with no value. isNullValue and updateMinMaxValues
	 * require an exact match, while calcCurvePoints skips any Data that contains every bit of the
	 * marker.
	 */
	public static final int NULL_DATA_POINT = 0x80000001;
	public static final int TICKMARK_SIZE = 5;
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Both constants are opaque black. So a series whose FillColor keeps its USE_DEFAULT_COLOR
	 * start value counts as NO_FILL_COLOR in drawLineChart and gets no fill. As a Color, the same
	 * value selects the palette entry for the series index, so opaque black itself can't be chosen
	 * as a curve color.
	 */
	public static final int NO_FILL_COLOR = 0xFF000000;
	public static final int USE_DEFAULT_COLOR = 0xFF000000;

	protected static int[] m_CurveColors;

	/**
	 * Default curve colors, picked by series index in initColorData and drawLineChart when a
	 * series keeps USE_DEFAULT_COLOR. There is one entry for each index from 0 to 7.
	 */
	public static final int m_rgbCurveColors[] = {
											Colors.RGB(0xFF, 0x00, 0x00), 
											Colors.RGB(0x00, 0x00, 0xFF), 
											Colors.RGB(0x00, 0xCC, 0x00), 
											Colors.RGB(0xFF, 0xFF, 0x80), 
											Colors.RGB(0x80, 0x00, 0x00), 
											Colors.RGB(0x00, 0x00, 0x80), 
											Colors.RGB(0x00, 0x80, 0x00), 
											Colors.RGB(0x80, 0x80, 0x00)
										};

	public static final int MAX_CURVE = 8;

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * DataPoint
	 *
	 */
	public class DataPoint
	{
		/////////////////////////////////
		public DataPoint()
		{
			Label = new Label();
			Value = 0;
			Data = 0;
		}
		
		/////////////////////////////////
		public boolean isNullValue()
		{
			// Only the exact marker: Data also carries values (a meal's planned percentage).
			return Data == NULL_DATA_POINT;
		}
		
		//////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////
		public Label Label;
		/**
		 * Value is in data units and is mapped to pixels against AxisY's range in calcCurvePoints;
		 * Data holds either NULL_DATA_POINT or a caller-defined number that is never plotted.
		 */
		public double Value;
		public int Data;
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * DataPointColl
	 * 
	 *
	 */
	public class DataPointColl extends ArrayList<DataPoint>
	{
		/////////////////////////////////
		public void setSize(int nSize)
		{
			// Shrinks by removing from the end, or grows by appending fresh zero-valued points.
			// For example, going from size 5 to 3 removes indexes 3 and 4, so the earlier points
			// keep their values.
			if(nSize < size())
			{
				while(nSize < size())
					remove(nSize);
			}
			else if(nSize > size())
			{
				while(size() < nSize)
					add(new DataPoint());
			}
		}
		
		/////////////////////////////////
        public double calcAvg( INTEGER p_pnNumInAvg)
        {
            // Averages only points that are neither null nor exactly zero, so zero is treated as
            // missing: values 4, 0 and 8 give 6 with a count of 2. The count goes to p_pnNumInAvg
            // when one is given, and an all-null or all-zero list returns 0.
            int nDataPoints;
            double total;
            int i;

            // sum all non-null, non-zero data point values
            total = 0;
            nDataPoints = 0;
            for(i = 0; i < size(); i++)
            {
                DataPoint dp = this.get(i);
                if(!dp.isNullValue())
                {
                    if(dp.Value != 0)
                    {
                        total += dp.Value;
                        nDataPoints++;
                    }
                }
            }

            if(p_pnNumInAvg != null)
                p_pnNumInAvg.set(nDataPoints);
            return (nDataPoints > 0) ? total / nDataPoints : 0;
        }
        
        /////////////////////////////////
		public void setFirstAndLastValues(double firstValue, double lastValue)
		{
			// Overwrites the Value of the first and the last non-null points and leaves null
			// points untouched. With a single non-null point both writes hit that point, so
			// lastValue wins; with none, nothing changes.
			int dataPointCount = size();
			int i;
            boolean firstIsSet;
			
			firstIsSet = false;
			int lastNonNullValueIndex = -1;
			
			// set value of first and last non-null data points
			for(i = 0; i < dataPointCount; i++)
			{
				DataPoint dp = this.get(i);
				if(!dp.isNullValue())
				{
					if(!firstIsSet)
					{
						dp.Value = firstValue;
						firstIsSet = true;
					}
					lastNonNullValueIndex = i;
				}
			}
			if(lastNonNullValueIndex != -1)
				get(lastNonNullValueIndex).Value = lastValue;
		}
        
        /////////////////////////////////
		public class CalcMinMaxValuesReturn
        {
        /**
         * Holds the smallest and largest values found, so one call can hand both back to
         * calculateMinMaxValues.
         */
        public CalcMinMaxValuesReturn(double minimumValue, double maximumValue)
        {
        	min = minimumValue;
        	max = maximumValue;
        }
        
        	double min;
        	double max;
        }

        /////////////////////////////////
        public CalcMinMaxValuesReturn calcMinMaxValues()
        {
            // Starting from the opposite extremes makes the first non-null value set both bounds.
            // If every point is null, min stays Double.MAX_VALUE and max stays -Double.MAX_VALUE.
            double minimumValue = Double.MAX_VALUE;
            double maximumValue = -Double.MAX_VALUE;

            return this.updateMinMaxValues(minimumValue, maximumValue);
        }
        
        /////////////////////////////////
        public CalcMinMaxValuesReturn updateMinMaxValues(double minimumValue, double maximumValue)
        {
        	// Widens the given bounds by the values of this list's non-null points, which lets
        	// calculateMinMaxValues carry one range across all series. Bounds already wider than
        	// the data come back unchanged.
        	int numDataPoints = size();
    		int i, j;

    		for(i = 0; i < numDataPoints; i++)
    		{
    			for(j = 0; j < numDataPoints; j++) 
    			{
    				DataPoint dataPoint = get(i);
    				// Only an exact NULL_DATA_POINT value is excluded, as in isNullValue.
    				if(dataPoint.Data != NULL_DATA_POINT)
    				{
    					if(dataPoint.Value > maximumValue)
    						maximumValue = dataPoint.Value;
    					if(dataPoint.Value < minimumValue)
    						minimumValue = dataPoint.Value;
    				}
    			}
    		}

            return new CalcMinMaxValuesReturn(minimumValue, maximumValue);
        }
    }
	

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * Label
	 * 
	 *
	 */
	public class Label
	{
		/////////////////////////////////
		public static final int ICON   = 0;
		public static final int STRING = 1;

		/////////////////////////////////
		public int getIcon()
		{
			return m_Icon;
		}

		public Point getIconSize()
		{
			return m_IconSize;
		}

		/**
		 * Switches the label to icon mode. The x and y of sz are copied into m_IconSize, which
		 * getIconPos uses to place the icon inside the draw rectangle.
		 */
		public void setIcon(int icon, Point sz)
		{
			Type = ICON;
			m_Icon = icon;
			m_IconSize.set(sz.x, sz.y);
		}

		/** An icon that is a bitmap of its own rather than a resource, such as one of an ImageList. */
		public void setIcon(Bitmap icon, Point sz)
		{
			// Reuses the resource setter with id 0 to set the type and size. draw then uses
			// m_Bitmap, because it is non-null, and ignores the id.
			setIcon(0, sz);
			m_Bitmap = icon;
		}

		/////////////////////////////////
		public String getText()
		{
			return m_Text;
		}

		public void setText(String text)
		{
			Type = STRING;
			// Switches the label to text mode. The icon fields keep their values, but draw no
			// longer reads them.
			m_Text = new String(text);
		}

		/////////////////////////////////
		public int getData()
		{
			return m_Data;
		}

		public void setData(int data)
		{
			m_Data = data;
		}
		
		/////////////////////////////////
		public void draw(Canvas canvas, Rect rc, int flags, Paint paint) 
		{
			// Text labels are drawn by Util.drawText in the label's own Color, which is left in
			// the paint for later users of the same paint. Icon labels are scaled into the
			// rectangle from getIconPos, using m_Bitmap when set and otherwise the resource m_Icon
			// loaded through m_context.
			Rect rcPos;
			
			if (Type == STRING)
			{
				paint.setColor(Color);
				Util.drawText(canvas, m_Text, rc, flags, paint);
			}
			else
			{
				rcPos = getIconPos(rc, m_IconSize, flags);
				canvas.drawBitmap(m_Bitmap != null ? m_Bitmap : Util.getBitmap(m_context, m_Icon), null, rcPos, null);
			}
		}
		
		// flags: 1 = center, 2 = right, 8 = vertical center, 0x10 = bottom
		private Rect getIconPos(Rect rc, Point szIcon, int flags)
		{
			// Right alignment wins over centering, and bottom wins over vertical centering. For
			// example, rc 0,0,100,40 with a 20x20 icon and flags 9 gives left 40 and top 10, so
			// the icon covers 40,10 to 60,30. Flags 0 put it at the top-left corner.
			Point pt = new Point();

			if ((flags & 2) != 0)
				pt.x = rc.right - szIcon.x;
			else if ((flags & 1) != 0)
				pt.x = rc.left + (rc.width() - szIcon.x) / 2;
			else
				pt.x = rc.left;
		
			if ((flags & 0x10) != 0)
				pt.y = rc.bottom - szIcon.y;
			else if ((flags & 8) != 0)
				pt.y = rc.top + (rc.height() - szIcon.y) / 2;
			else
				pt.y = rc.top;
		
			return new Rect( pt.x, pt.y, pt.x + szIcon.x, pt.y + szIcon.y);
		}

		/////////////////////////////////
		int Type;	// STRING or ICON
		/**
		 * Text color used by draw. The axes overwrite it with labelsColor before each draw, and
		 * Title sets it to DARK_GRAY in its constructor.
		 */
		public int Color = Colors.GRAY;

		/////////////////////////////////
		private String m_Text;
		private int m_Icon;
		private Bitmap m_Bitmap;
		private Point m_IconSize;
		private int m_Data;

		/////////////////////////////////
		public Label()
		{
			// A new label is a text label with empty text and a zero icon size.
			Type = STRING;
			m_Text = new String();
			m_IconSize = new Point();
			m_IconSize.set(0, 0);
		}

		/////////////////////////////////
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * LabelColl
	 * 
	 *
	 */
	public class LabelColl extends ArrayList<Label>
	{
		public void setSize(int nSize)
		{
			// Unlike the other setSize methods, a negative size empties the list instead of being
			// used as a count. removeRange drops the whole tail in one call, and new entries are
			// text labels with empty text.
			if (nSize < 0)
			{
				// No need to create labels -- caller does not want any
				clear();
			}
			else if (nSize < size())
			{
				removeRange(nSize, size());
			}
			else if (nSize > size())
			{
				while (size() < nSize)
				{	
					Label label = new Label();
					add(label);
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * DataSeries
	 * 
	 *
	 */
	public class DataSeries
	{
		/////////////////////////////////
		public DataSeries()
		{
			// Color and FillColor start at USE_DEFAULT_COLOR, which gives the palette color and,
			// since it equals NO_FILL_COLOR, no area fill. m_AvgY stays 0 until calcCurvePoints
			// fills it.
			Label = new Label();
			DataPoints = new DataPointColl();
			Color = USE_DEFAULT_COLOR;
			FillColor = USE_DEFAULT_COLOR;
			ShowAverage = false;
			m_AvgY = 0;
		}

		/////////////////////////////////
		public Label Label;
		public DataPointColl DataPoints;
		public int Color;
		public int FillColor;
		/**
		 * When set, the column, stock and line drawers draw a dashed line at m_AvgY, the mean
		 * pixel y of the series' plotted points; no line is drawn while m_AvgY is 0.
		 */
		public boolean ShowAverage;

		/////////////////////////////////
		protected int m_AvgY;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * DataSeriesColl
	 *
	 */
	public class DataSeriesColl extends ArrayList<DataSeries> 
	{
		/////////////////////////////////
		public void setSize( int nSize)
		{
			// New series are appended with default colors and empty point lists, and shrinking
			// drops the last series. The Labels list below is shared by all series: in x auto
			// range mode, updateChart takes its size as the tick count and draws its Label objects
			// as tick text.
			if(nSize < size())
			{
				while(nSize < size())
					remove(nSize);
			}
			else if(nSize > size())
			{
				while(size() < nSize)
					add(new DataSeries());
			}
		}
		
		/////////////////////////////////
		public LabelColl Labels = new LabelColl();
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * Title
	 *
	 */
	public class Title
	{
		public Title()
		{
			// The title keeps its own paint, so its bold 16dp text style does not carry over into
			// the axes' paint.
			m_paint = new Paint();
			Position = new Rect();
			Label = new Label();
			Label.Color = Colors.DARK_GRAY;
		}
		
		/////////////////////////////////
		protected void draw(Canvas canvas)
		{
			// Position is set by calcGraphRect to a 30dp band at the top that spans the graph
			// width, and it stays empty until the view has a size.
			m_paint.setColor(Label.Color);
			m_paint.setTypeface(Typeface.DEFAULT_BOLD);
			m_paint.setTextSize(Util.dp(16));
			Label.draw(canvas, Position, 9, m_paint);	// centered horizontally and vertically
		}
	
		/////////////////////////////////
		public Rect Position;
		public Label Label;
		
		/////////////////////////////////
	    private Paint m_paint;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * Axis
	 * 
	 *
	 */
	protected abstract class Axis
	{
		/////////////////////////////////
		abstract void drawTicksAndLines(Canvas canvas, Paint paint);
		abstract void drawAxisLabel(Canvas canvas, Paint paint);
		abstract void setGraphRect( Rect rGraph, Rect rClient);
		
		/////////////////////////////////
	    public Axis( int dir)
	    {
	    	// Horizontal axes show the label at the minimum value by default, and vertical ones
	    	// don't. Auto range, DEFAULT_TICKMARK_COUNT ticks and zoom 100, meaning no stretch,
	    	// are the start state. The stroke paint with 14dp text is shared by tickmarks, grid
	    	// lines and tick labels.
	    	axisColor = Colors.GRAY;
	    	labelsColor = Colors.GRAY;
	    	m_rGraph = new Rect();
	    	m_ptAxis = new Point[2];
	    	m_ptAxis[0] = new Point();
	    	m_ptAxis[1] = new Point();
	    	m_rcLabel = new Rect();
	    	m_LabelArray = new LabelColl();
	    	m_LabelColl = new LabelColl();
	    	Label = new Label();
	    	Label.Color = Colors.GRAY;
	        m_Orientation = dir;
	        m_UseAutoRange = true;
	        m_TickmarkCount = DEFAULT_TICKMARK_COUNT;
	        m_paint = new Paint();
	        m_paint.setTextSize(Util.dp(14));
	        m_paint.setStyle(Paint.Style.STROKE);
	        ShowTickmarks = true;
	        ShowTickmarkLabels = true;
	        ShowGridLines = false;
	        FormatValuesAsHours = false;
	        FormatValuesAsShortHours = false;
	        FormatValuesAsMinutes = false;
	        DisplayCompactValues = false;
	        ShowMinimumValue = dir == HORIZONTAL;
	        TickmarkOffset = 0;
	        m_Zoom = 100;
	        m_ScrollOffset = 0;
	    }
	    
	    /////////////////////////////////
	    public void setZoom(int zoom)
	    {
	    	// Zoom is in percent, and only whole hundreds matter to the axis. For example, 250
	    	// divides the label step by 2 in createAxisLabels and calcTickmarkCount, and doubles
	    	// the tick span in AxisX.drawTicksAndLines.
	    	m_Zoom = zoom;
	    }
	    
	    /////////////////////////////////
	    public void setScrollOffset(int offset)
	    {
	    	// Pixel shift that AxisX.drawTicksAndLines subtracts from tick positions; AxisY does
	    	// not read it.
	    	m_ScrollOffset = offset;
	    }
	    
	    /////////////////////////////////
	    public void setAutoRange()
	    {
	        // In auto mode, updateChart derives the y range and tick count from the data, and the
	        // x tick count from DataSeries.Labels. Range values given earlier stay in the fields
	        // until they are recomputed.
	        m_UseAutoRange = true;
	        m_TickmarkCount = DEFAULT_TICKMARK_COUNT;
	    }
	    
	    /////////////////////////////////
	    public void setRange(double minValue, double maxValue, double increment)
	    {
	        // In fixed mode, updateChart gets the tick count from this range through
	        // calcTickmarkCount, and createAxisLabels steps the labels from minValue by increment.
	        m_UseAutoRange = false;
	        MinimumValue = minValue;
	        MaximumValue = maxValue;
	        Increment = increment;
	    }

	    /////////////////////////////////
	    protected void createAxisLabels()
	    {
	        // Builds m_TickmarkCount text labels, starting at MinimumValue and stepping by
	        // Increment divided by the whole zoom factor. For example, min 0, increment 10, four
	        // ticks and zoom 200 give 0, 5, 10 and 15. m_TickmarkCount must already be set, which
	        // is why updateChart sets it first.
	        int i;
	        String s;
	        double dVal = MinimumValue;
	        int nCount = m_TickmarkCount;
	        double dIncr = Increment;
	        
	        if(m_Zoom > 100)
	        {
	        	int nIncrValue = m_Zoom / 100;
	        	dIncr /= nIncrValue;
	        }
	        
	        // ensure minimum # of labels
	        m_LabelColl.setSize(nCount);

	        i = 0;

	        // create first label
	        if(!ShowMinimumValue)
	        {
	            // minimum value does not show so skip first label
	            dVal += dIncr;

	            // ignore any parameter settings for first label 
	            m_LabelColl.get(i).setText("");
	            i++; // skip first tickmark
	        }
	        Label tmpLabel;
	        // create rest of labels
	        for(; i < nCount; i++)
	        {
	        	tmpLabel = m_LabelColl.get(i);

	        	// The format flags are tested in this order, so hours wins over short hours,
	        	// minutes and compact values when several are set. The hour forms read the value
	        	// as hours and convert it to seconds, so 1.5 becomes 5400; the minute form
	        	// multiplies by 60.
	        	if(FormatValuesAsHours)
	        		s = LocaleInfo.formatTime(new TimeSpan((int)Math.round(dVal * 3600)), LocaleInfo.SHOW_SECONDS);
	            else if(FormatValuesAsShortHours)
	            	s = LocaleInfo.formatTime(new TimeSpan((int)Math.round(dVal * 3600)), LocaleInfo.NO_SECONDS);
	            else if(FormatValuesAsMinutes)
	            	s = LocaleInfo.formatShortTime(new TimeSpan((int)Math.round(dVal * 60)));
	            else if(DisplayCompactValues)
	            {
	            	// The branch is chosen by magnitude, so negative values get the same suffix:
	            	// both -25000 and 25000 are divided by 1000 before K is added. 10000 is the
	            	// smallest magnitude that gets shortened.
	            	double val = dVal < 0 ? -dVal : dVal;
	            	
	            	if(val < 10000)
	            		s = LocaleInfo.formatFloat(dVal);
	            	else if(val < 1000000)
	            		s =  LocaleInfo.formatFloat(dVal / 1000, -1) + "K";
	            	else
	            		s =  LocaleInfo.formatFloat(dVal / 1000000, -1) + "M";
	            }
	            else
	            	s = LocaleInfo.formatFloat(dVal);

	        	tmpLabel.setText(s);
	        	dVal += dIncr;
	    	}

	        // add labels to own array
	        m_LabelArray = (LabelColl)m_LabelColl.clone();
	    }
	    
	    /////////////////////////////////
	    protected void calcTickmarkCount()
	    {
	    	// Counts ticks from minimum to maximum inclusive, rounding to the nearest whole step.
	    	// For example, min 0, max 100 and increment 25 give 4.5, truncated to 4, plus 1, so 5
	    	// ticks; at zoom 200 the step halves and 9 ticks result.
	    	double dIncr = Increment;
	    	
	        if(m_Zoom > 100)
	        {
	        	int nIncrValue = m_Zoom / 100;
	        	dIncr /= nIncrValue;
	        }

	        m_TickmarkCount = (int)((MaximumValue - MinimumValue) / dIncr + 0.5) + 1;
	    }

	    /////////////////////////////////
	    public void draw(Canvas canvas)
	    {
	    	// Ticks, grid lines and tick labels are drawn first, and the axis line goes on top of
	    	// them. axisColor is set again because the tick labels leave the shared paint in
	    	// labelsColor. A point is then drawn at the line's far end, and the axis title comes
	    	// last.
	    	if ((ShowTickmarks || ShowGridLines) && m_TickmarkCount > 0)
	    		drawTicksAndLines(canvas, m_paint);
	    	
	        // draw the axis outline
            m_paint.setColor(axisColor);
	    	Util.drawPolyline(canvas, m_ptAxis, 0, 2, m_paint);
	        canvas.drawPoint(m_ptAxis[1].x, m_ptAxis[1].y, m_paint);

	        drawAxisLabel(canvas, m_paint);
	    }
	    
	    /////////////////////////////////
	    public double Increment;
	    public double MinimumValue;
	    public double MaximumValue;
	    public int axisColor;		// Can be set by the user.
	    public int labelsColor;
	    public Label Label;
	    public int LabelOrientation;
	    public boolean ShowTickmarks;
	    public boolean ShowTickmarkLabels;
	    public boolean ShowGridLines;
	    public boolean FormatValuesAsHours;
	    public boolean FormatValuesAsShortHours;
	    public boolean FormatValuesAsMinutes;
	    public boolean DisplayCompactValues;
	    /**
	     * When false, createAxisLabels leaves the first tick label empty, and AxisY skips its
	     * bottom tick and label when the tickmark offset is zero.
	     */
	    public boolean ShowMinimumValue;
	    public float TickmarkOffset;	// fraction of the axis length, 0 to 1
	    
	    /////////////////////////////////
	    protected Rect m_rGraph;
	    /**
	     * The two end points of the axis line, set by setGraphRect: the graph's bottom-left and
	     * bottom-right for x, and its top-left and bottom-left for y.
	     */
	    protected Point[] m_ptAxis;
	    /**
	     * Labels that AxisX reads when drawing. It is a shallow ArrayList clone, so it shares the
	     * Label objects of m_LabelColl or, in x auto mode, of DataSeries.Labels.
	     */
	    protected LabelColl m_LabelArray;
	    /**
	     * Area where the axis title is drawn; AxisY also uses its left edge as the left edge of
	     * the tick label boxes.
	     */
	    protected Rect m_rcLabel;
	    protected boolean m_UseAutoRange;
	    int m_Orientation;
	    /**
	     * Working labels filled by createAxisLabels; AxisY draws its tick labels straight from
	     * this list.
	     */
	    protected LabelColl m_LabelColl;
	    protected int m_TickmarkCount;
	    Paint m_paint;
	    protected int m_Zoom;
	    protected int m_ScrollOffset;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * AxisX
	 *
	 */
	public class AxisX extends Axis
	{
		/////////////////////////////////
	    public AxisX()
	    {
	    	super(HORIZONTAL);
	        // Starts with full-width spacing; updateChart sets m_FullWidth again from the data on
	        // every update.
	        m_FullWidth = true;
	    }
    
	    /////////////////////////////////
	    @Override
	    public void drawTicksAndLines(Canvas canvas, Paint paint)
	    {
	    	assert(TickmarkOffset >= 0 && TickmarkOffset <= 1);
	    	float fx, dx; // fx is tickmark position, dx is distance between tickmarks
	    	int y1, y2, nPos;
	    	
	    	int iWidth = m_rGraph.width() - 1; //adjust for AA
	    	int nCount = m_TickmarkCount;
	    	
	    	// adjust width for zoom factor
	    	if(m_Zoom > 100)
	    	{
	    		// The tick span grows by the whole zoom factor: a 301px graph at zoom 250 gives
	    		// 300 * 2 = 600px.
	    		int nIncrValue = m_Zoom / 100;
	    		iWidth *= nIncrValue;
        	}
	    	
	    	// The offset moves the first tick right by that fraction of the span and shrinks the
	    	// remaining span. For example, TickmarkOffset 0.1 over 600px starts the ticks 60px in
	    	// and spreads them over 540px.
	    	float offset = TickmarkOffset * iWidth;
	        float fWidth = iWidth - offset;
	        // Full width puts the first tick at the axis start and the last at its end, so 600px
	        // and 5 ticks give 150px steps. Half width splits the span into equal cells with a
	        // tick in the middle of each, so 600px and 5 ticks give 120px cells starting 60px in,
	        // like the curve points that calcCurvePoints places half a slot in.
	        if(m_FullWidth)
	        {
	            // use full width
	            dx = fWidth / (float)(nCount - 1);
	            fx = m_ptAxis[0].x;
	        }
	        else
	        {
	            // use half width
	            dx = fWidth / (float)(nCount);
	            fx = m_ptAxis[0].x + dx / 2;
	        }

	        // Half a step. It is the tolerance for ticks lying just outside the axis and the half
	        // width of each tick label box.
	        int delta = (int)dx / 2;
	        fx += offset;		// add in tick offset (if any)
	        fx -= m_ScrollOffset;				// subtract scroll offset

            y1 = m_ptAxis[0].y;
	        y2 = y1 + Util.dp(TICKMARK_SIZE);
	        
	        for(int i = 0; i < nCount; i++, fx += dx)
	        {
	            // Ticks that scroll or zoom has moved more than half a step beyond the axis are
	            // skipped, but they still use up their index i, so each drawn tick stays paired
	            // with its own label.
	            nPos = Math.round(fx);

	            if(nPos < m_ptAxis[0].x - delta || nPos > m_ptAxis[1].x + delta)
	                continue;

	            drawOneTickAndLine(canvas, i, nPos, y1, y2, delta, paint);
	        }
	    }
	    
	    /////////////////////////////////
	    private void drawOneTickAndLine(Canvas canvas, int nPtNum, int x1, int y1, int y2, int delta, Paint paint)
	    {
	        // Draws the tick downward from the axis to y2, an optional grid line over the full
	        // graph height, and the label for index nPtNum when one exists, in a box 2 * delta
	        // wide and 15px tall centered under the tick.
	        Point[] pt = new Point[2];
	        int w = delta;

	        paint.setColor( axisColor);
	        pt[0] = new Point();
	        pt[1] = new Point();

	        if(ShowTickmarks)
	        {
	            // top is actually bottom tickmark and vice versa
	            pt[0].set( x1, y2);
	            pt[1].set( x1, m_ptAxis[0].y);
	            canvas.drawLine(x1, y2, x1, m_ptAxis[0].y, paint);
	        }
	        if(ShowGridLines)
	        {
	            pt[0].set( x1, m_rGraph.top);
	            pt[1].set( x1, m_rGraph.bottom);
	            canvas.drawLine(x1, m_rGraph.top, x1, m_rGraph.bottom, paint);
	        }
	        Label label;
	        Rect rc;
	        // When there are more ticks than labels, the extra ticks are drawn without text.
	        if(ShowTickmarkLabels && m_LabelArray.size() > nPtNum)
	        {
	            label = m_LabelArray.get(nPtNum);
	            rc = new Rect( x1 - w, y2, x1 + w, y2 + 15);

	            label.Color = labelsColor;
	            label.draw(canvas, rc, 1, paint);	// centered
	        }
	    }
	    
	    /////////////////////////////////
	    @Override
	    public void drawAxisLabel(Canvas canvas, Paint paint)
	    {
	    	// Flags 6 include the right-align bit 2, so the title sits at the right of m_rcLabel,
	    	// the strip below the tick labels.
	    	Label.draw(canvas, m_rcLabel, 6, paint);
	    }
	    
	    /////////////////////////////////
	    @Override
	    public void setGraphRect(Rect rGraph, Rect rClient)
		{
			// update axis x & y coords
	    	m_rGraph.set(rGraph);
	        // The axis runs along the graph's bottom edge, and its right end is one pixel inside
	        // rGraph.right.
	        m_ptAxis[0].set( rGraph.left, rGraph.bottom);
	        m_ptAxis[1].set( rGraph.right - 1, rGraph.bottom);
	        // The title strip starts 21dp below the graph, past the ticks and tick labels, and
	        // reaches the client's bottom-right corner.
	        m_rcLabel.set(rGraph.left, rGraph.bottom + Util.dp(21), rClient.right, rClient.bottom);
		}

	    /////////////////////////////////
	    boolean m_FullWidth;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * AxisY
	 *
	 */
	public class AxisY extends Axis
	{
	    /**
	     * Text given by the caller for the y ticks. When the list is not empty it replaces the
	     * computed values in createAxisLabels and sets the tick count in updateChart.
	     */
	    ArrayList<String> m_Labels;

		/////////////////////////////////
	    AxisY()
	    {
	    	super(VERTICAL);
	        // Unlike the x-axis, grid lines are on by default; they are drawn horizontally across
	        // the graph.
	        ShowGridLines = true;
	        m_Labels = new ArrayList<String>();
	    }

	    /////////////////////////////////
	    public void setLabels( ArrayList<String> labels)
	    {
	    	m_Labels.clear();
	    	int nSize = labels.size();
	    	
	        for (int i = 0; i < nSize; i++)
	        	m_Labels.add(labels.get(i));

	        // Text labels imply a fixed range from 0 to the label count, with the first label
	        // shown at the bottom; for example, three labels give the range 0 to 3.
	        m_UseAutoRange = false;
	        MinimumValue = 0;
	        MaximumValue = nSize;
	        ShowMinimumValue = true;	// min is 0 
	    }
	    
	    /////////////////////////////////
	    @Override
	    public void setRange(double minValue, double maxValue, double increment)
	    {
	        // Switching to a numeric range discards any text labels, so createAxisLabels computes
	        // values again, and it also hides the minimum label.
	        super.setRange(minValue, maxValue, increment);
	        m_Labels.clear();
	        ShowMinimumValue = false;
	    }
	    
	    /////////////////////////////////
	    @Override
	    public void drawTicksAndLines(Canvas canvas, Paint paint)
	    {
	    	assert(TickmarkOffset >= 0 && TickmarkOffset <= 1);
	    	float delta;
	    	float fy;
	    	int nPos;

	    	// Ticks are spaced evenly upward from the bottom axis point, after subtracting the
	    	// offset: a height of 200, offset 0 and 5 ticks give 50px steps.
	    	int nGraphHeight = m_rGraph.height();
	        float offset = TickmarkOffset * nGraphHeight;
	        // subtract offset to ensure lines are drawn inside plot area
	        float fGraphHeight = nGraphHeight - offset;
	        float bottom = m_ptAxis[1].y - offset;
	        delta = fGraphHeight / (float)(m_TickmarkCount - 1);
            // Ticks extend TICKMARK_SIZE dp to the left of the axis line.
            int x1 = m_ptAxis[0].x - Util.dp(TICKMARK_SIZE);
            int nCount = m_TickmarkCount;

	        Point[] pt = new Point[2];
	        pt[0] = new Point();
	        pt[1] = new Point();

	        paint.setColor(axisColor);

	        int i = 0;
	        // draw first tickmark and label, if needed
	        if(TickmarkOffset == 0)
	        {
	        	if(ShowMinimumValue)
	        	{
	        		if ( ShowTickmarks)
	        		{
	        			nPos = m_ptAxis[1].y;
	        			pt[0].set(x1, nPos);
	        			pt[1].set(m_ptAxis[0].x, nPos);
	        			canvas.drawLine(x1, nPos, m_ptAxis[0].x, nPos, paint);
			        }
	        		drawTickLabel(canvas, m_ptAxis[1].y, m_LabelColl.get(0), paint);
		        }

	        	i = 1;	// skip drawing first tickmark
	        }

	        // draw ticksmarks and labels
	        for(; i < nCount; i++)
	        {
	        	paint.setColor(axisColor);

            	// Tick i sits i steps above the bottom. Rounding can push the top tick past the
            	// graph edge, so it is clamped to the top.
            	fy = bottom - i * delta;
            	nPos = Math.round(fy);
            	// make sure tickmark is not drawn outside graph
            	if (nPos <= m_rGraph.top)
            		nPos = m_rGraph.top;
            	
	        	if (ShowTickmarks)
            	{
		        	pt[0].set(x1, nPos);
		        	pt[1].set(m_ptAxis[0].x, nPos);
            		canvas.drawLine(x1, nPos, m_ptAxis[0].x, nPos, paint);
            	}

            	if (ShowGridLines)
            	{
		        	pt[0].set(m_rGraph.left, nPos);
		        	pt[1].set(m_rGraph.right, nPos);
            		canvas.drawLine(m_rGraph.left, nPos, m_rGraph.right, nPos, paint);
            	}
            	
            	if(ShowTickmarkLabels)
	            {
            		// m_LabelColl must hold at least m_TickmarkCount labels, which
            		// createAxisLabels ensures by resizing it.
            		assert( m_LabelColl.size() > i);
            		drawTickLabel(canvas, nPos, m_LabelColl.get(i), paint);
            	}
            }
	    }
	    
	    /////////////////////////////////
	    private void drawTickLabel(Canvas canvas, int nPos, Label label, Paint paint)
	    {
	        // Each tick label gets a 16dp-tall box centered on the tick, running from the title
	        // area's left edge to 3dp left of the tick, and is drawn right-aligned and vertically
	        // centered.
	        int x1 = m_ptAxis[0].x - Util.dp(TICKMARK_SIZE);
    		Rect rc = new Rect( m_rcLabel.left, nPos - Util.dp(8), x1 - Util.dp(3), nPos + Util.dp(8));
            label.Color = labelsColor;
    		label.draw(canvas, rc, 10, paint);	// right aligned, vertically centered
	    }

	    /////////////////////////////////
	    @Override
	    public void drawAxisLabel(Canvas canvas, Paint paint)
	    {
	    	// HORIZONTAL is 0 and is passed as the flags, so the title is drawn at the top-left of
	    	// m_rcLabel, the band above the graph.
	    	Label.draw(canvas, m_rcLabel, HORIZONTAL, paint);
	    }
	    
	    /////////////////////////////////
	    @Override
	    public void setGraphRect(Rect rGraph, Rect rCtrl)
		{
			// update axis x & y coords
	        m_rGraph.set(rGraph);
	        // The axis runs up the graph's left edge, and its bottom point is one pixel above the
	        // graph bottom. The title band above the graph is up to 24dp high, but its top never
	        // goes above the client top plus 1.
	        m_ptAxis[0].set( rGraph.left, rGraph.top);
	        m_ptAxis[1].set( rGraph.left, rGraph.bottom - 1);	// offset to show point
	        m_rcLabel.set( rCtrl.left + 2, Math.max( rGraph.top - Util.dp(24), rCtrl.top + 1), rGraph.right, rGraph.top);
	    }

	    /////////////////////////////////
	    @Override
	    protected void createAxisLabels()
	    {
	        // Text labels map one to one onto ticks, label i going to tick i. When the minimum is
	        // hidden, tick 0 gets empty text and m_Labels[0] is not shown.
	        if(!m_Labels.isEmpty())
	        {
	        	int i, nIndex;
	        	
	        	nIndex = 0;
	        	
	            // use labels if specified -- skip tickmark calculations
	            m_TickmarkCount = m_Labels.size();
	            m_LabelColl.setSize(m_TickmarkCount);
	            
	            if(!ShowMinimumValue)
                {
                    // ignore any parameter settings for first label 
                    m_LabelColl.get(nIndex).setText("");

                    // skip first tickmark
                    nIndex++;
                }

                Label tmpLabel;
                for(i = nIndex; i < m_TickmarkCount; i++)
                {
                	// nIndex starts at the same value as i and rises with it, so each tick takes
                	// the label at its own index.
                	tmpLabel = m_LabelColl.get(nIndex);
                	tmpLabel.setText(m_Labels.get(i));
                    nIndex++;
                }

                m_LabelArray = (LabelColl)m_LabelColl.clone();
	        }
	        else
	        {
	            // call base which uses tickmark calculations
	            super.createAxisLabels();
	        }
	    }
	    

	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * Curve
	 *
	 */
	public class Curve extends ArrayList<Point>
	{
		/////////////////////////////////
		public void setSize(int nSize)
		{
			// Grows with fresh 0,0 points or trims from the end. calcCurvePoints sizes a curve to
			// the data count and trims it again when null points were skipped.
			if(nSize < size())
			{
				while(nSize < size())
					remove(nSize);
			}
			else if(nSize > size())
			{
				while(size() < nSize)
					add(new Point());
			}
		}
		/////////////////////////////////
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * CurveArray
	 *
	 */
	public class CurveArray extends ArrayList<Curve>
	{
		/////////////////////////////////
		public CurveArray()
		{
			super();
		}
		
		/////////////////////////////////
		public void setSize(int nSize)
		{
			// Holds one Curve per data series and is sized by calcCurves. Curves kept across
			// updates are reused, and their points are rewritten.
			if(nSize < size())
			{
				while(nSize < size())
					remove(nSize);
			}
			else if(nSize > size())
			{
				while(size() < nSize)
					add(new Curve());
			}
			
		}
		/////////////////////////////////
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * ChartView
	 *
	 */
	public ChartView(Context context)
	{
		// Everything a draw needs is created here, so onDraw can run before any data arrives and
		// then shows the NoData label. Zoom starts at 100 percent on both axes, and the default
		// margins shape the graph rectangle once the view has a size.
		super(context);
		setFocusable(true);
		
		/////////////////////////////////
		// Init members
		m_context = context;
		m_rcClient = new Rect();
		m_rcGraph = new Rect();
		m_rcMargin = new Rect();
		m_szZoom = new Point();
		m_Curves = new CurveArray();
		m_CurveColors = new int[MAX_CURVE];
		NoData = new Label();
		Title = new Title();
		DataSeries = new DataSeriesColl();
		AxisX = new AxisX();
		AxisY = new AxisY();
		
		/////////////////////////////////
		Type = COLUMN_CHART;
		Legend = false;
		Effect3D = false;
		SmoothFactor = 0;
	    LineThickness = 1.0f;
	    LineGlow = false;
	    // Dot size in pixels for line charts. A value of 1 or less turns off both the dots and the
	    // extra clip room that onDraw adds for them.
	    DotPitch = Util.dp(6);
	    BkgndColor = 0;	// no graph background unless explicitly set
	    BkgndMode = Util.CONTROL_BKGND_SOLID;
	    /////////////////////////////////
	    m_szZoom.x = 100;	// percent 
	    m_szZoom.y = 100;	// percent 
	    m_ScrollOffset = 0;
	    
	    /////////////////////////////////
	    
		m_DataToDraw = false;
		m_DoubleBuffering = false;
		this.resetMargin();
	}
	
	 /////////////////////////////////
 	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
	     // A size change is the first point where the client rectangle is known. So it derives the
	     // graph rectangle, then recomputes and repaints the chart; before this, updateChart and
	     // calcGraphRect return at once.
	     super.onSizeChanged(w, h, oldw, oldh);
	     m_rcClient.set(0, 0, w, h);
	     calcGraphRect();
	     updateChart(true);
	}

	/////////////////////////////////
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The canvas is kept in m_Canvas, which updateChart draws into again when double buffering
		// is on.
		m_Canvas = canvas;
		Paint paint = new Paint();
		
		// draw title
	    Title.draw(m_Canvas);
	    

	    // updateChart sets m_DataToDraw, so changed data shows only after updateChart has run.
	    if(!m_DataToDraw)
	    {
	    	// no data: draw the NoData label centered in the view
	    	paint.setColor(Colors.GRAY);
	    	NoData.draw(canvas, m_rcClient, 9, paint);
	        }
	        else
	        {
	            // Bar charts and types at or above CUSTOM_CHART are drawn without the background,
	            // the axes or clipping, leaving the whole canvas to their own method.
	            if(Type >= CUSTOM_CHART)
	                drawCustomChart(m_Canvas);
	            else if(Type == BAR_CHART)
	                drawBarChart(m_Canvas);
	            else
	            {
	                // A BkgndColor of 0 means no background; any other value fills the graph
	                // rectangle in the BkgndMode style.
	                if (BkgndColor != 0)
	                {
	                	Util.drawControlBkgnd(canvas, m_rcGraph, BkgndColor, BkgndMode);
	                }

	                AxisX.draw(canvas);
	                AxisY.draw(canvas);

	                Region region = new Region();
	                
	                // Line charts with dots widen the clip by 4dp at the top and right so dots on
	                // those edges are not cut. m_rcGraph is restored right after, because the
	                // drawers and later updates read its exact bounds.
	                if(Type == LINE_CHART && DotPitch > 1)
	                {
	                    m_rcGraph.top -= Util.dp(4);
	                    m_rcGraph.right += Util.dp(4);
	                }
	                region.set(m_rcGraph);
	                if(Type == LINE_CHART && DotPitch > 1)
	                {
	                    m_rcGraph.top += Util.dp(4);
	                    m_rcGraph.right -= Util.dp(4);
	                }
	                // zoomed curves and columns run past the graph, so they are clipped to it
	                m_Canvas.save();
	                // The clip applies only while x is zoomed, and the restore below removes it
	                // again.
	                if(m_szZoom.x > 100)
	                    m_Canvas.clipRect(region.getBounds());
	                switch (Type) 
	                {
				        case COLUMN_CHART:
							drawColumnChart(m_Canvas);
							break;
				
						case STACKED_COLUMN_CHART:
							drawStackedColumnChart(m_Canvas);
							break;
				
						case STOCK_CHART:
							drawStockChart(m_Canvas);
							break;
				
						case LINE_CHART:
							drawLineChart(m_Canvas);
							break;
				
						case SEMI_CUSTOM_CHART:
							drawCustomChart(m_Canvas);
							break;
				
						default:
							assert(false); // invalid chart type
							break;
					}
	                m_Canvas.restore();
	            }
	        }

	}
	
	/////////////////////////////////
	Rect getGraphRect()
	{
	    return m_rcGraph;
	}
	
	/////////////////////////////////
	public void resetMargin()
	{
		// Default margins in dp are 45 left, 45 top, 20 right and 40 bottom, leaving room for the
		// y labels, the title and the x labels.
		setMargin( Util.dp(45), Util.dp(45), Util.dp(20), Util.dp(40));
	}
	
    /////////////////////////////////
	public Rect getMargin()
	{
		return m_rcMargin;
	}

	/////////////////////////////////
	public void setMargin(Rect margin)
	{
	    // Recomputes the graph and axis rectangles at once, but the curves keep their old pixel
	    // positions until updateChart runs.
	    m_rcMargin.set(margin);
	    calcGraphRect();
	}
	
	/////////////////////////////////
	void setMargin(int left, int top, int right, int bottom)
	{
	    m_rcMargin.set(left, top, right, bottom);
	    calcGraphRect();
	}
	
	/////////////////////////////////
	void setAutoAxisRange()
	{
	    // Puts both axes back into auto mode, so the next updateChart derives their ranges from
	    // the data again.
	    AxisX.setAutoRange();
	    AxisY.setAutoRange();
	}
	
	/////////////////////////////////
	public void calculateMinMaxValues()
	{

		// Seeds AxisY's range from series 0 and widens it with each other series, so the range
		// covers all non-null values; for example, series spanning 2 to 9 and -3 to 5 give -3 to
		// 9.
		assert(DataSeries.size() > 0);
		DataPointColl.CalcMinMaxValuesReturn valsReturn;

        valsReturn = DataSeries.get(0).DataPoints.calcMinMaxValues();
        AxisY.MinimumValue = valsReturn.min;
        AxisY.MaximumValue = valsReturn.max;

        int i;
        
        for (i = 1; i < DataSeries.size(); i++)
        {
            valsReturn = DataSeries.get(i).DataPoints.updateMinMaxValues(AxisY.MinimumValue, AxisY.MaximumValue);
            AxisY.MinimumValue = valsReturn.min;
            AxisY.MaximumValue = valsReturn.max;
        }
	}
	
	/////////////////////////////////
	public DataPoint getDataPoint( int iSeries, int iDataPoint)
	{
		return DataSeries.get(iSeries).DataPoints.get(iDataPoint);
	}
	
	/////////////////////////////////
	int getValueCount()
	{
		// Total number of data points across all series, null points included; updateChart treats
		// 0 as no data.
		int nSeries = DataSeries.size();
		int nSum;
		
	    if(nSeries != 0)
	    {
	        nSum = 0;
	        for(int i = 0; i < nSeries; i++)
	            nSum += DataSeries.get(i).DataPoints.size();

	        return nSum;
	    }
	    else
	        return 0;
	}
	
	/////////////////////////////////
	boolean setZoom(int x, int y, boolean bRepaint)
	{
		boolean bOK;
		
	    // Values under 100 percent on either axis are rejected and nothing changes. Otherwise both
	    // axes take the new zoom, the curves are rebuilt without a repaint, and only the graph and
	    // the x label area are invalidated, unless bRepaint asks for the whole view.
	    if(x >= 100 && y >= 100)
	    {
	    	m_szZoom.x = x;
	    	m_szZoom.y = y;
	        AxisX.setZoom(x);
	        AxisY.setZoom(y);
	        updateChart(false);
	        // refresh only affected regions
	        invalidate(new Rect(m_rcGraph.left + 1, m_rcClient.top + 1, m_rcGraph.right, m_rcGraph.bottom));	// top and left = 1: adjust for AA
	        invalidate(new Rect(m_rcClient.left + 1, m_rcGraph.bottom + 1, m_rcClient.right - 1, m_rcClient.bottom - 1)); // top and left = 1: adjust for AA

	        if(bRepaint)
	            invalidate();
	        
	        bOK = true;
	    }
	    else
	        bOK = false;
	    return bOK;
	}

	/////////////////////////////////
	boolean setScrollOffset(int nOffset, boolean bRepaint)
	{
		return false;
	}
	
	/////////////////////////////////
	void redraw()
	{
	    invalidate();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	protected void eraseBkgnd(Canvas canvas)
	{
	}
	
	/////////////////////////////////
	protected void drawCustomChart(Canvas canvas)
	{
		assert(false);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////
	protected void drawBarChart(Canvas canvas)
	{
		assert(false);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////
	protected void drawColumnChart(Canvas canvas)
	{
	    // Splits each bar slot among the series. For example, m_BarWidth 35 and 2 series give 17px
	    // columns: series 0 runs from 17px left of the point up to the point, and series 1 from
	    // the point to 17px right. Each column reaches from the point's y down to the graph
	    // bottom.
	    int nCurves = m_Curves.size();
	    Curve curvePoints;
	    Point p;
	    int x1, x2;
	    Rect r;
	    int i;
	    int startOffset = 0;
	    int endOffset = 0;
	    int halfBarWidth = m_BarWidth / 2;
	    int miniBarWidth = 0;
	    
	    // At least one curve is required; onDraw gets here only after calcCurves has produced
	    // points.
	    miniBarWidth = m_BarWidth / nCurves;
	    assert(nCurves == DataSeries.size());
	    
	    // set color data
	    initColorData(nCurves, DataSeries);
	    startOffset = -halfBarWidth;
	    endOffset = -halfBarWidth + miniBarWidth;
	    for(i = 0; i < nCurves; i++)
	    {
	        curvePoints = m_Curves.get(i);
	        for(int j = 0; j < curvePoints.size(); j++)
	        {
	        	p = curvePoints.get( j);
	            // draw each curve point as a column next to the columns of the previous curves
	            x1 = p.x + startOffset;
	            x2 = p.x + endOffset;
	            r = new Rect( x1, p.y, x2, m_rcGraph.bottom);
	            Util.drawControlBkgnd(canvas, r, getColorData(i).getColor(), Util.CONTROL_BKGND_CHART);
	        }
	        
            // Each later series moves one column width to the right.
            startOffset = endOffset;
            endOffset += miniBarWidth;
	    }

        // draw average lines
        for (i = 0; i < nCurves; i++)
            if (DataSeries.get(i).ShowAverage && DataSeries.get(i).m_AvgY > 0)
            	drawAverageLine(canvas, (DataSeries.get(i)), getColorData(i).getColor());
	
	    // release color data
	    deInitColorData();
	}
	
	/////////////////////////////////
	protected void drawStackedColumnChart(Canvas canvas)
	{
	    // Draws one stack per point index, with series 0 at the bottom. Each rectangle runs from
	    // the top of the one below it up to that series' own y, so a series' height on screen is
	    // the gap between its y and the previous series' y. Every curve must have at least as many
	    // points as curve 0.
	    int nCurves = m_Curves.size();
	    Curve curvePoints = m_Curves.get(0);	// will fail if there are no curves
	    int nCurvePoints = curvePoints.size();
	    Point p;
	    Rect r;
	    int bottom;
	    int halfBarWidth = m_BarWidth / 2;

        // set color data
        initColorData(nCurves, DataSeries);

        // create each stacked group and curve set starting from the bottom up
        for (int nPt = 0; nPt < nCurvePoints; nPt++)
        {
        	// iterate through curves
        	bottom = m_rcGraph.bottom;

	        for(int i = 0; i < nCurves; i++)
	        {
	            curvePoints = m_Curves.get(i);
            	p = curvePoints.get(nPt);

	            r = new Rect( p.x - halfBarWidth, p.y, p.x + halfBarWidth, bottom);
	            bottom = r.top;
	            canvas.drawRect(r, getColorData(i));
	        }
        }

        // release color data
        deInitColorData();
	}
	
	/////////////////////////////////
	protected void drawStockChart(Canvas canvas)
	{
	    // Takes the curves in pairs, the first as low values and the second as high values. A
	    // column is drawn between them only where the high point is at or above the low point on
	    // screen, and it uses the color of the pair's first curve.
	    Curve curve1, curve2;
	    int nCurves = m_Curves.size();
	    int halfBarWidth = m_BarWidth / 2;
	    Point p1, p2;

	    // set color data
	    assert(nCurves == 2);	// need curve pairs for low and high values
	    initColorData(nCurves, DataSeries);
	    
	    for(int i = 0; i < nCurves; i += 2)
	    {
	    	// handle each pair of curves, low and high.
	        curve1 = m_Curves.get(i);
	        curve2 = m_Curves.get(i + 1);
	        assert(curve1.size() == curve2.size());
	        for(int j = 0; j < curve1.size(); j++)
	        {
	        	p1 = curve1.get(j);
            	p2 = curve2.get(j);
	        	// show cylinder only if there is any range from high to low values
	            if (p2.y <= p1.y)
	            	Util.drawControlBkgnd(canvas, 
	            			new Rect(p2.x - halfBarWidth, p2.y, p2.x + halfBarWidth, p1.y), getColorData(i).getColor(), Util.CONTROL_BKGND_CHART);
	        }
	    }

        // draw average lines
        for (int i = 0; i < nCurves; i++)
            if (DataSeries.get(i).ShowAverage && DataSeries.get(i).m_AvgY > 0)
            	drawAverageLine(canvas, (DataSeries.get(i)), getColorData(i).getColor());
	    
	    // release color data
	    deInitColorData();
	}
	
	/////////////////////////////////
	protected void drawLineChart(Canvas canvas)
	{
        // Each series gets its polyline, drawn with a wider translucent glow when LineGlow is set,
        // then the optional fill, the average line and the dots, all in the series color.
        Paint linePen = new Paint(){
        	{
        		setStrokeWidth(Util.dp(LineThickness));
        		setStyle(Style.STROKE);
        		setAntiAlias(true);
        	}};
        Paint glowPen = new Paint(){
        	{
        		// The glow is four times the line thickness and has round caps.
        		setStrokeWidth(Util.dp(LineThickness * 4));
        		setStyle(Style.STROKE);
        		setAntiAlias(true);
        		setStrokeCap(Cap.ROUND);
        	}};
        Paint fillPen = new Paint(){
        	{
        		setStyle(Style.FILL);
        	}};
        Paint dotPen = new Paint(){
        	{
        		setStyle(Style.FILL);
        		setAntiAlias(true);
        	}};
        
        int nCurves = m_Curves.size();
          
        int Color;
        for(int i = 0; i < nCurves; i++)
        {
            Color = (DataSeries.get(i).Color == USE_DEFAULT_COLOR ? m_rgbCurveColors[i] : DataSeries.get(i).Color);

            // draw each curve
            Curve curve = m_Curves.get(i);
            if (!curve.isEmpty())
            {
	            linePen.setColor(Color);
	            if (LineGlow)
	            	glowPen.setColor(Colors.setAlpha(0x60, Color));
	            Util.drawPolyline(canvas, curve, curve.size(), linePen, LineGlow ? glowPen : null);
	            
	            // draw any fill color
	            if (DataSeries.get(i).FillColor != NO_FILL_COLOR)
	            {
	            	// nCount is saved before two closing points are appended along the graph
	            	// bottom. They are removed from the higher index first, so the curve is back
	            	// to its plotted points for the dots below.
	            	int nCount = curve.size();
	            	
	            	//GET THE FIRST POINT
	            	Point ptFirst = curve.get(0);
	            	
	            	//GET THE LAST POINT
	            	Point ptLast = curve.get(curve.size() - 1);
	            	// temporarily close the curve along the bottom of the graph
	            	curve.add( new Point( ptLast.x, m_rcGraph.bottom));
	            	curve.add( new Point( ptFirst.x, m_rcGraph.bottom));
	            	fillPen.setColor(DataSeries.get(i).FillColor);
	            	Util.drawPolyline(canvas, curve, curve.size(), fillPen);
	            	curve.remove(nCount + 1);
	            	curve.remove(nCount);
	            }
	            
                // draw average line
                if (DataSeries.get(i).ShowAverage && DataSeries.get(i).m_AvgY > 0)
                	drawAverageLine(canvas, (DataSeries.get(i)), Color);
	            
	            // draw data points, if needed
	            if(DotPitch > 1)
	            {
	            	dotPen.setColor(Color);
	                // Each dot is a square of DotPitch pixels centered on its point and drawn as a
	                // round rectangle.
	                int pw = DotPitch;	// already in pixels
	                int hpw = pw / 2;
	                for(int j = 0; j < curve.size(); j++)
	                {
	                	Point pt = curve.get(j);
	                    
	                    // left top position of the dot
	                    int x = pt.x - hpw;
	                    int y = pt.y - hpw;
		                canvas.drawRoundRect(
		                    new RectF( x, y, x + pw, y + pw), 20, 20, dotPen);
	                }
	            }
            }
        }
	}
	
	/////////////////////////////////
    protected void drawAverageLine( Canvas canvas, DataSeries series, int clr)
    {
        // Draws at the y that calcCurvePoints saved for the series.
        drawAverageLine(canvas, series.m_AvgY, clr);
    }

    /////////////////////////////////
    protected void drawAverageLine( Canvas canvas, int nY, int clr)
    {
    	int right;
    	Paint paint;
    	
        // The line covers the graph width times the whole zoom factor, since m_szZoom.x / 100 is
        // integer division: 400px at zoom 250 gives 800px. It is 2dp wide and dashed, 4dp on and
        // 2dp off.
        right = m_rcGraph.width() * (m_szZoom.x / 100);
    	paint = new Paint();
    	paint.setColor(clr);
    	paint.setStrokeWidth(Util.dp(2.0f));
    	// dashed line
    	paint.setPathEffect( new DashPathEffect( new float[]{Util.dp(4.0f), Util.dp(2.0f)}, 0));
        canvas.drawLine(m_rcGraph.left, nY, m_rcGraph.left + right, nY, paint);
    }

	/////////////////////////////////
	// Recalculates axis ranges, labels and curves from the current data series
	// and optionally repaints the control
	public void updateChart( boolean bRepaint)
	{
		int iVal;
		
		// Nothing is computed until the view has a size, and onSizeChanged calls this again when
		// it does.
		if (m_rcClient.right == 0 || m_rcClient.bottom == 0)
		    return;

		iVal = getValueCount();
		
		if(iVal == 0)
		{
		    m_DataToDraw = false;	// if there are no data points, then draw the NoData label
		}
		else
		{
		    //Initialize Label Array
		    if(AxisX.m_UseAutoRange)
		    {
		    	// must create tickmark count before filling in labels
		        int numTickMarks = DataSeries.Labels.size();
		        // In x auto mode there is one tick per DataSeries label, and the axis draws those
		        // same Label objects.
		        AxisX.m_TickmarkCount = numTickMarks;
		        AxisX.m_LabelArray = (LabelColl)DataSeries.Labels.clone();
		    }
		    else
		    {
		    	// must create tickmark count before filling in labels
		    	AxisX.calcTickmarkCount();
		        if(AxisX.ShowTickmarkLabels)
		        	AxisX.createAxisLabels();
		    }

		    // Half-width spacing is used when the first series has exactly one point per tick,
		    // which puts each tick in the middle of its point's slot. For example, 12 labels with
		    // 12 points give half width, while 13 ticks with 12 points give full width.
		    AxisX.m_FullWidth = DataSeries.get(0).DataPoints.size() != AxisX.m_TickmarkCount;
		    
		    // Example of auto y: values from 12 to 90 in a column chart give min 0, max 90 and
		    // Increment 30. The four ticks then read 0, 30, 60 and 90, with the 0 label left empty
		    // unless ShowMinimumValue is set.
		    if(AxisY.m_UseAutoRange)
		    {
		        calculateMinMaxValues();
		        // columns stand on 0, so the smallest value's column keeps its height
		        if(Type == COLUMN_CHART && AxisY.MinimumValue > 0)
		            AxisY.MinimumValue = 0;
		        // must create tickmark count before filling in labels
		        AxisY.m_TickmarkCount = DEFAULT_TICKMARK_COUNT;
		        // Auto Y spreads the labels over the gridlines, from the minimum to the maximum, as
		        // calcTickmarkCount does for a fixed range.
		        AxisY.Increment = (AxisY.MaximumValue - AxisY.MinimumValue) / (AxisY.m_TickmarkCount - 1);
		    }
		    else
		    {
		        // With text labels, the tick count is the number of labels; otherwise it comes
		        // from the fixed range.
		        if(AxisY.m_Labels.isEmpty())
		        {
		        	// must create tickmark count before filling in labels
		        	AxisY.calcTickmarkCount();
		        }
		        else
		        {
		            AxisY.m_TickmarkCount = AxisY.m_Labels.size();
		        }
		    }

		    if(AxisY.ShowTickmarkLabels)
		    	AxisY.createAxisLabels();

		    // There may be data and still no curve point, for example when every point is null,
		    // and then the NoData label is shown.
		    m_DataToDraw = calcCurves() != 0;
		}

		// With double buffering on, the chart is redrawn at once into the last canvas given to
		// onDraw.
		if(m_DoubleBuffering)
		{
			eraseBkgnd(m_Canvas);
			draw(m_Canvas);
		}

		if(bRepaint)
		    invalidate();
	}

	/////////////////////////////////
	protected int calcCurves()
	{
		// we will have to plot a curve for each data series
		int nSeries, i;

		// Returns the total number of points plotted across all series, with null points left out.
		int nPoints = 0;
	
		nSeries = DataSeries.size();
	    m_Curves.setSize(nSeries);
	    
	    for (i = 0; i < nSeries; i++)
	    {
	    	calcCurvePoints(m_Curves.get(i), DataSeries.get(i));
	    	nPoints += m_Curves.get(i).size();
	    }
	    
	    return nPoints;
	}

	/////////////////////////////////
	protected void calcCurvePoints(Curve curve, DataSeries series)
	{
	    int nPointNum, nNumDataPoints, j;
	    float fx;
	    double dValRange;
	    DataPointColl DataPoints = series.DataPoints;
	    int nTotalY = 0;
	    int nSizeCurve;

	    nNumDataPoints = DataPoints.size();
	    curve.setSize(nNumDataPoints);

	    // dx is the slot width for each data point; for example, 400px and 10 points give 40px.
	    float dx = (float)m_rcGraph.width() / (float)nNumDataPoints;

	    if(m_szZoom.x > 100)
	    {
	        m_BarWidth = (int)(dx *= (float)m_szZoom.x / 100);
	    }
	    else
	    {
	        m_BarWidth = (int)dx;
	    }

	    // Bars fill about 90 percent of a wide slot or lose one pixel in a narrow one, and are
	    // then made odd so they center on a pixel: 40 becomes 36 and then 35, 6 becomes 5, and 3
	    // stays 3.
	    if(m_BarWidth > 10)
	    {
	        // don't adjust to zero
	        m_BarWidth -= m_BarWidth / 10;
	    }
	    else if(m_BarWidth > 4)
	    {
	        // don't adjust to zero
	        m_BarWidth--;
	    }

	    if((m_BarWidth & 1) == 0)
	    {
	        // if BarWidth is even
	        // make bar width odd 
	        m_BarWidth--;
	    }
	    
	    // The first point sits half a slot in from the left, for example at left + 20 for 40px
	    // slots.
	    fx = m_rcGraph.left;
	    fx += dx / 2;	// offset the first point

	    // Values map linearly from AxisY's range onto the graph height: a range of 0 to 100, a
	    // height of 200 and a value of 50 give y = bottom - 100.
	    dValRange = AxisY.MaximumValue - AxisY.MinimumValue;
	    if(dx >= 1)
	    {
	        // one curve point per data point
	        for(j = 0, nPointNum = 0; j < nNumDataPoints; fx += dx, j++)
	        {
	            DataPoint dataPoint = DataPoints.get(j);
	            // make sure we skip over null data points
	            {
	                // A point counts as null here when Data contains every bit of NULL_DATA_POINT.
	                // It gets no entry in the curve, but its x slot is still stepped over.
	                if((dataPoint.Data & NULL_DATA_POINT) == NULL_DATA_POINT)
	                    continue;	// make nothing visible

	                Point pt = curve.get(nPointNum++);	// x, y
	                pt.x = Math.round(fx);
	                pt.y = m_rcGraph.bottom - (int)((dataPoint.Value - AxisY.MinimumValue) / dValRange * m_rcGraph.height() + 0.5);
	                nTotalY += pt.y;
	            }
	        }
	    }
	    else
	    {
	    	// more data points than pixels: sample one data point per pixel
	        nSizeCurve = m_rcGraph.width() * (m_szZoom.x / 100);

	        // dIncr is the number of data points per pixel: 900 points over 300px sample indexes
	        // 0, 3, 6 and so on, giving one curve point per pixel column.
	        float point = 0F;
	        float dIncr = (float)nNumDataPoints / (float)(nSizeCurve);
	        for(j = 0, nPointNum = 0; j < nSizeCurve; point += dIncr, j++)
	        {
	            DataPoint dataPoint = DataPoints.get(Math.round(point));
	            // make sure we skip over null data points
	            {
	                if((dataPoint.Data & NULL_DATA_POINT) == NULL_DATA_POINT)
	                    continue;	// make nothing visible

	                Point pt = curve.get(nPointNum++);	// x, y
	                pt.x = m_rcGraph.left + j;
	                pt.y = m_rcGraph.bottom - (int)((dataPoint.Value - AxisY.MinimumValue) / dValRange * m_rcGraph.height() + 0.5);
	                nTotalY += pt.y;
	            }
	        }
	    }
        // m_AvgY is the mean pixel y of the plotted points. Fewer than two points give 0, which
        // the drawers read as no average line.
        series.m_AvgY = (nPointNum >= 2) ? Math.round((float)nTotalY / nPointNum) : 0;

        // if null point reduced array size, then reset as needed
	    if(nPointNum != nNumDataPoints)
	        curve.setSize(nPointNum);

	    // smooth the curve if needed
	    if(nPointNum > 1 && SmoothFactor > 0)
	        smoothCurve(curve, SmoothFactor);
	}
	
	/////////////////////////////////
	protected void smoothCurve(Curve curve, int iFactor)
	{
		// Applies a moving average over iFactor points, and even factors are lowered by one: 4
		// becomes 3, so each point is averaged with one neighbour on each side, and the end points
		// use shorter windows. Points change in place, so each window includes neighbours already
		// smoothed. A factor larger than the curve leaves the curve unchanged.
		int nCount, i, j, nFactorHalf;
		
	    // Factor must be an odd #
	    if((iFactor & 1) == 0)
	        iFactor--;

	    nCount = curve.size();
	    if(iFactor > 0 && iFactor <= nCount)
	    {
	        nFactorHalf = iFactor / 2;

	        // first the points < (iFactor / 2)
	        for(i = 0; i < nFactorHalf; i++)
        	{
	        	Point pt = curve.get(i);
                pt.y = calcAvgY( curve, 0, i + nFactorHalf);
        	}

	        // then the points >= (iFactor / 2) and < (count - (iFactor / 2))
	        for(i = nFactorHalf, j = nCount - nFactorHalf; i < j; i++)
        	{
	        	Point pt = curve.get(i);
                pt.y = calcAvgY( curve, i - nFactorHalf, i + nFactorHalf);
        	}

	        // then the remaining points up to the last one
	        for(j = nCount - 1; i < nCount; i++)
        	{
	        	Point pt = curve.get(i);
                pt.y = calcAvgY( curve, i - nFactorHalf, j);
        	}
	    }
	}
	
	/////////////////////////////////
	protected int calcAvgY(Curve curve, int iStart, int iEnd)
	{
		// Averages y over the indexes iStart to iEnd inclusive, skipping points whose y is 0 or
		// less; if every point is skipped, the result is 0.
		int nCount, i;
		float y;

	    // calc avg y
	    y = 0;
	    for(i = iStart, nCount = 0; i <= iEnd; i++)
	    {
	    	Point pt = curve.get(i);
	    	if(pt.y > 0)
	    	{
	            y += pt.y;
	            nCount++;
	    	}
	    }

	    return y > 0 && nCount > 0 ? Math.round(y / nCount) : 0;
	}
	
	/////////////////////////////////
	protected int getYCoord(double dItemValToDraw)
	{
	    // Uses the same value-to-pixel mapping as calcCurvePoints, rounded with Math.round: a
	    // range of 0 to 100, a height of 200 and a value of 25 give bottom - 50.
	    return (int)(m_rcGraph.bottom - Math.round((dItemValToDraw - AxisY.MinimumValue) / (AxisY.MaximumValue - AxisY.MinimumValue) * m_rcGraph.height()));
	}
	
	/////////////////////////////////
	protected void initColorData(int nCurves, DataSeriesColl dat)
	{
		int clr;
		
	    // Creates one fill paint per curve for the draw methods. It must run before getColorData
	    // and be paired with deInitColorData, which drops the array at the end of the draw.
	    m_ColorData = new Paint[nCurves];

	    for(int i = 0; i < nCurves; i++)
	    {
	    	clr = (dat.get(i).Color == USE_DEFAULT_COLOR ? m_rgbCurveColors[i] : dat.get(i).Color);
	        Paint p = new Paint();
	        p.setColor(clr);
	        m_ColorData[i] = p;
	    }
	}
	
	/////////////////////////////////
	protected Paint getColorData(int nCurve)
	{
	    return m_ColorData[nCurve];
	}

	/////////////////////////////////
	protected void deInitColorData()
	{
	    assert(m_ColorData != null); // m_colorData should not be NULL if inited
        m_ColorData = null;
	}

	protected void drawRect(Canvas canvas, Rect rc, int clr, int mode)
	{
	}

	protected void drawRect(Canvas canvas, Rect rc, int mode, Paint paint)
	{
		// Passes the paint's color, the mode and the CYL_REC_BRIGHT_SPOT option to
		// Util.drawCylRect.
		Util.drawCylRect(canvas, rc, paint.getColor(), mode, Util.CYL_REC_BRIGHT_SPOT, paint);
	}

	/////////////////////////////////
	protected void calcGraphRect()
	{
		Rect r;
		
	    // Skipped until the view has a size; onSizeChanged then applies the margins.
	    if (m_rcClient.right == 0 || m_rcClient.bottom == 0)
	        return;

	    // graph rect is the client rect minus the margins
	    r = m_rcClient;
	    // m_rcGraph gets a copy of the client bounds, so deflating it leaves m_rcClient as it is.
	    m_rcGraph.set( r);
	    Util.deflateRect(m_rcGraph, m_rcMargin);

	    // get new title rect
	    Title.Position.set(m_rcGraph.left, 0, m_rcGraph.right, Util.dp(30));

	    // recalculate x- and y-axis
	    AxisX.setGraphRect( m_rcGraph, m_rcClient);
	    // Both axes get the new rectangle here, so their end points and label areas follow every
	    // size or margin change.
	    AxisY.setGraphRect(m_rcGraph, m_rcClient);
	}

	/////////////////////////////////
	public int Type;
	public boolean Legend;
	public boolean Effect3D;
	/**
	 * Moving-average window in points used by calcCurvePoints; 0 turns smoothing off, and even
	 * values are lowered by one.
	 */
	public int SmoothFactor;
	/**
	 * Line width in dp; the glow is four times as wide.
	 */
	public float LineThickness;
	public boolean LineGlow;
	public int DotPitch;

	/////////////////////////////////
	// DataSeries Data
	public DataSeriesColl DataSeries;
	protected boolean m_DataToDraw;
	// Color Data
	protected Paint[] m_ColorData;
	
	public int BkgndColor;
	public int BkgndMode;
	/**
	 * Odd column width in pixels, computed by calcCurvePoints for each series in turn (so the last
	 * series' value is kept) and shared by the column and stock drawers.
	 */
	protected int m_BarWidth;
	
	/////////////////////////////////
	Context m_context;
	// main data member
	protected CurveArray m_Curves;
	// axis info
	public Title Title; 
	public AxisX AxisX;
	public AxisY AxisY;
	
	// misc
	public Label NoData;
	protected boolean m_DoubleBuffering;
	/**
	 * The last canvas passed to onDraw.
	 */
	Canvas m_Canvas;
	
	protected Rect m_rcClient;
	protected Rect m_rcMargin;
	protected Rect m_rcGraph;
	protected Point m_szZoom;			// zoom in percent, 100 means no zoom
	protected int m_ScrollOffset;
}
