/*
 * Draws a line chart on a Canvas. SetInfo stores the labels, one or two data series given as
 * strings, and the y range, then marks the view ready and asks for a new layout and a redraw.
 * onMeasure then derives the origin, the tick spacings and the axis lengths from the measured
 * size. onDraw uses them to draw the x labels, red and optional green line segments, grid lines,
 * point markers, the axes and the y labels. YCoord turns each string value into a pixel y and
 * returns -1F when it cannot; no geometry is computed and nothing is drawn until SetInfo has run.
 */
package com.cyremex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.List;

public class ChartView extends View {
    private String[] YLable;// Y轴标签
    private List<String> XLable;// X轴标签
    private List<String> Data;// 数据
    private List<String> greenData;//判断是否是两条线
    /**
     * These are defaults used until onMeasure runs after SetInfo. From then on YPoint, XScale,
     * YScale, XLength and YLength are recomputed from the measured size, while XPoint stays 100 as
     * the x of the y axis.
     */
    private int XPoint = 100;// 原点的X坐标
    private int YPoint = 260;// 原点的Y坐标
    private int XScale = 100;// X的刻度长度
    private int YScale = 100;// Y的刻度长度
    private int YStep=0;//Y轴刻度 
    private int XLength = 380;// X轴的长度
    private int YLength = 240;// Y轴的长度
    private List<String> XLabelDates;
    /**
     * Set only by SetInfo and never cleared; it gates both onMeasure's geometry and all drawing in
     * onDraw.
     */
    private boolean isReady=false;
    private float max;// y轴最大值
    private float min;// y轴最小值
    private int type;
    private DrawOver drawOver;
    private static final String TAG = ChartView.class.getSimpleName();
    public interface DrawOver {
        public void drawOver(boolean flag);
    }
    public ChartView(Context context) {
        super(context);        
    }
    
    public ChartView(Context context,AttributeSet attrs) {
        super(context,attrs);        
    }
    
    public ChartView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);       
    }
    
    /**
     * Stores the label and data references as given. greenData is left as it is, so only the
     * overload below sets it.
     */
    public void SetInfo(List<String> XLabels, String[] YLabels,
            List<String> AllData,List<String> labelDates,float max,float min,DrawOver over) { 
    	drawOver = over;
    	type = Hawk.get("type", 1);
        XLable = XLabels;        
        YLable = YLabels;        
        Data = AllData;
        isReady=true;
        XLabelDates=labelDates;
        this.max = max;
        this.min = min;
        // requestLayout makes onMeasure run again so the scales fit the new label counts before
        // drawing; invalidate schedules onDraw.
        requestLayout();
        invalidate(); // 重绘    
    } 
    
    public void SetInfo(List<String> XLabels, String[] YLabels,
            List<String> AllData,List<String> greenSeries,List<String> labelDates,float max,float min,DrawOver over) { 
    	// The green series is stored first and the shared overload then sets everything else, so
    	// both series use one set of labels, range and scales.
    	greenData = greenSeries;
    	SetInfo(XLabels, YLabels, AllData, labelDates, max, min, over);
    } 
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {        
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);        
        Log.d(TAG,"onMeasure");  
        // Before SetInfo, the default values from the fields stay in force.
        if(isReady) {
          // The measured size just set by super.onMeasure, so a first or changed size is used.
          YPoint = this.getMeasuredHeight() - 65 ; // Y轴的位置由当前图表的高度确定  
          // Empty XLable or YLable makes these divisions throw ArithmeticException. Example:
          // width 800, height 400, 7 X labels, 5 Y labels gives YPoint 335, XScale 100, YScale 67.
          XScale = (this.getMeasuredWidth() - 100 ) / XLable.size(); //X轴的刻度长度由图表的宽度 / X轴标签个数确定
          YScale =( this.getMeasuredHeight() - 65 ) / YLable.length; //Y轴的刻度长度有图表的高度 / Y轴标签的个数确定  
          // YStep spreads the height minus 100 over the data points, e.g. height 400 and 50 values
          // gives 300/50 = 6; an empty Data gives 0 instead of dividing by zero.
          YStep = Data.isEmpty() ? 0 : (this.getMeasuredHeight()-100)/Data.size();
          
          
          // Each axis reaches its last tick plus 10 px: 7 labels at XScale 100 give 610, and 5
          // labels at YScale 67 give 278. The loops in onDraw stop at these lengths.
          XLength = XScale * (XLable.size()-1) + 10; // X轴的长度由X轴的刻度长度决定    
          YLength = YScale * (YLable.length-1) + 10; // Y轴的长度由Y轴的刻度长度决定         
        }    
    }  
      
    @Override
    protected void onLayout(boolean changed,int left,int top,int right,int bottom) {
        super.onLayout(changed,left,top,right,bottom);
        Log.d(TAG,"onLayout"); 
    }
    
    @Override
    protected void onDraw(Canvas canvas) {       
        super.onDraw(canvas);   
        Log.d(TAG,"onDraw");   
        //定义画笔
        if(isReady){
            // Paints are rebuilt on each draw: axisPaint for the axes and label text, red and
            // green for the two series, white for the rim drawn under each colored dot, and
            // gridpaint for the vertical grid lines.
            Paint axisPaint = new Paint();
            axisPaint.setColor(Color.parseColor("#212121"));
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setAntiAlias(true);
            axisPaint.setTextSize(20); 
            
            
            Paint redpaint= new Paint();
            redpaint.setStyle(Paint.Style.FILL);//充满
            redpaint.setAntiAlias(true);
            redpaint.setColor(Color.RED);
            redpaint.setTextSize(20); 
            
            Paint greenPaint= new Paint();
            greenPaint.setStyle(Paint.Style.FILL);//充满
            greenPaint.setAntiAlias(true);
            greenPaint.setColor(Color.GREEN);
            greenPaint.setTextSize(20); 
            
            
            Paint whitepaint = new Paint();
            whitepaint.setStyle(Paint.Style.FILL);//充满
            whitepaint.setAntiAlias(true);
            whitepaint.setColor(Color.WHITE);
            
            Paint graypaint = new Paint();
            graypaint.setStyle(Paint.Style.FILL);//充满
            graypaint.setAntiAlias(true);
            graypaint.setColor(Color.parseColor("#e8effb"));
            
            Paint gridpaint = new Paint();
            gridpaint.setColor(Color.parseColor("#99808069"));
            gridpaint.setStyle(Paint.Style.FILL);
            gridpaint.setAntiAlias(true);
            gridpaint.setTextSize(20);         
            
            
            // 绘制横坐标上的标签文本
            for(int i=0;XScale*i < XLength && i<XLable.size();i++) { 
            	
            	// Only label counts of 7, 30, 180 and 365 get x text. These show all 7, then every
            	// 4th, 25th or 52nd index, e.g. 30 labels show indexes 0, 4, ..., 28; any other
            	// count draws no x labels.
            	if(XLable.size() > 0 && XLable.size() == 7){
	                // Text starts 20 px left of its tick and sits 30 px below the x axis.
	                int startX = XPoint + XScale * i - 20;// 文本的起始X坐标
	                canvas.drawText(XLable.get(i), startX, YPoint + 30, axisPaint); // 在指定的坐标开始绘制文本
            	}
            	else if(XLable.size() > 0 && XLable.size() == 30){
            		if(i % 4 == 0){
            			int startX = XPoint + XScale * i - 20;// 文本的起始X坐标
	            		canvas.drawText(XLable.get(i), startX, YPoint + 30, axisPaint); // 在指定的坐标开始绘制文本
            		}
            	}
            	else if(XLable.size() > 0 && XLable.size() == 180){
            		if(i % 25 == 0){
            			int startX = XPoint + XScale * i - 20;// 文本的起始X坐标
            			canvas.drawText(XLable.get(i), startX, YPoint + 30, axisPaint); // 在指定的坐标开始绘制文本
            		}
            	}
            	else if(XLable.size() > 0 && XLable.size() == 365){
            		if(i % 52 == 0){
            			int startX = XPoint + XScale * i - 20;// 文本的起始X坐标
            			canvas.drawText(XLable.get(i), startX, YPoint + 30, axisPaint); // 在指定的坐标开始绘制文本
            		}
            	}
                
                // 连线
                if(i>0 && i<Data.size()) {                	
                	// -1F is YCoord's sentinel for a value it could not place; such segments are
                	// skipped.
                	if(YCoord(Data.get(i-1)) != -1F && YCoord(Data.get(i)) != -1F){
	                	// XPoint + XScale + XScale*(i-1) equals XPoint + XScale*i, the tick of
	                	// point i. Because this runs inside the label loop, points past
	                	// XLable.size() are not joined.
	                	canvas.drawLine(XPoint + (i-1) * XScale, YCoord(Data.get(i-1)), XPoint + XScale + (XScale * (i-1)), YCoord(Data.get(i)), redpaint);	                	
                	}
                	
                }
                
                // The green series is joined the same way, but only when the two-series SetInfo
                // supplied it.
                if(greenData != null && i>0 && i <greenData.size()) {                	
                	if(YCoord(greenData.get(i-1)) != -1F && YCoord(greenData.get(i)) != -1F){
	                	canvas.drawLine(XPoint + (i-1) * XScale, YCoord(greenData.get(i-1)), XPoint + XScale + (XScale * (i-1)), YCoord(greenData.get(i)), greenPaint);	                	
                	}
                	
                }
            } 
            
            
          // 曲线图和取点
            if(XLable.size() > 0 && XLable.size() == 7){
	            // For 7 labels, each point after the first gets a grid line YLength tall and a
	            // marker: white 8 under red 6 on even indexes, 6 under 4 on odd ones. A point
	            // whose own value or predecessor's fails YCoord gets neither.
	            for(int i=0;XScale*i < XLength && i<Data.size();i++) {  
	            	if(i>0) {
	            		if(YCoord(Data.get(i-1)) != -1F && YCoord(Data.get(i)) != -1F){
			            	if(i%2==0) {
			            		canvas.drawLine(XPoint + XScale * i, YPoint,XPoint + XScale * i, YPoint -YLength,gridpaint);
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 8, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 6, redpaint);	
			            		
			            	}
			            	else {
			            		canvas.drawLine(XPoint + XScale * i, YPoint,XPoint + XScale * i, YPoint -YLength,gridpaint);
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 6, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 4, redpaint);	
			            		
			            	}            		
			            }
	            	}            	
	            }  
            }
            // This branch also matches 7 labels, so their markers are painted again at the same
            // places. For 30 labels, grid lines fall on every 4th index.
            if(XLable.size() > 0 && (XLable.size() == 7 || XLable.size() == 30)){
	            for(int i=0;XScale*i < XLength && i<Data.size();i++) {               
	            	if(i>0) {
	            		if(YCoord(Data.get(i-1)) != -1F && YCoord(Data.get(i)) != -1F){
				            if(i%4==0){
				            	canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i, YPoint -YLength,gridpaint);
				            }
			            	if(i%2==0) {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 8, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 6, redpaint);	
			            		
			            	}
			            	else {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 6, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 4, redpaint);	
			            		
			            	}   
	            		}         		
			        }	
	            }   
            }
            else if(XLable.size() > 0 && XLable.size() == 180){
	            // For 180 labels, grid lines fall on every 25th index. Both parity branches use
	            // radius 2, so the red dot fully covers the white one.
	            for(int i=0;XScale*i < XLength && i<Data.size();i++) {      
	            	if(i>0) {
	            		if(YCoord(Data.get(i-1)) != -1F && YCoord(Data.get(i)) != -1F){
			            	if(i%25==0) {
			            		canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i, YPoint -YLength,gridpaint);
			            		
			            	}
			            	if(i%2==0) {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 2, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 2, redpaint);	
			            		
			            	}
			            	else {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 2, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 2, redpaint);	
			            		
			            	}          
	            		}
	            	}           
			    }   
            }
            else if(XLable.size() > 0 && XLable.size() >= 365){
	            // From 365 labels up, the loop continues while either series has points, so a
	            // green series longer than Data is still marked. Grid lines fall on indexes 54,
	            // 108, 162 and so on.
	            for(int i=0;XScale*i < XLength && (i<Data.size() || (greenData != null && i< greenData.size()));i++) {      
	            	// This size check is needed because the loop bound can pass Data.size() when
	            	// greenData is longer.
	            	if(i>0 && i <Data.size()) {
	            		if(YCoord(Data.get(i-1)) != -1F && YCoord(Data.get(i)) != -1F){
			            	if(i%54==0) {
			            		canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i, YPoint -YLength,gridpaint);
			            		
			            	}
			            	if(i%2==0) {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 2, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 2, redpaint);	
			            		
			            	}
			            	else {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(Data.get(i)), 2, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(Data.get(i)), 2, redpaint);	
			            		
			            	}          
	            		}
	            	}        
	            	// Green points follow the same grid and marker rules and are drawn after the
	            	// red ones at the same index.
	            	if(greenData != null && i>0 && i <greenData.size()) {
	            		if(YCoord(greenData.get(i-1)) != -1F && YCoord(greenData.get(i)) != -1F){
			            	if(i%54==0) {
			            		canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i, YPoint -YLength,gridpaint);
			            		
			            	}
			            	if(i%2==0) {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(greenData.get(i)), 2, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(greenData.get(i)), 2, greenPaint);	
			            		
			            	}
			            	else {
			            		canvas.drawCircle(XPoint + XScale * i,YCoord(greenData.get(i)), 2, whitepaint);
			            		canvas.drawCircle(XPoint + XScale * i, YCoord(greenData.get(i)), 2, greenPaint);	
			            		
			            	}          
	            		}
	            	}     
			    }   
            }
            //画坐标轴
            canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, axisPaint);//Y轴            
            
            // 绘制纵坐标上的标签文本
            for(int i=0;YScale*i < YLength && i<YLable.length;i++) {                
                // Each Y label is right-aligned 10 px left of the y axis, and label i sits
                // i*YScale above the origin plus 5 px. For example, YPoint 335 and YScale 67 put
                // label 2 at baseline 206.
                int startX = getTextWidth(axisPaint, YLable[i]);                
                canvas.drawText( YLable[i], XPoint - startX - 10 , YPoint - (YScale*i)+5, axisPaint); // 在指定的坐标开始绘制文本
            }
            
            // The x axis is drawn last, from the origin across XLength.
            canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, axisPaint);//X轴
        }
    }
    
    /**
     * Maps a value to a pixel y: YPoint - (value-min)*YScale / ((max-min)/7). Example: min 0, max
     * 70, YScale 40, YPoint 335, value 35 gives 335 - 35*40/10 = 195. Null or unparseable input,
     * or max equal to min, returns -1F.
     */
    private float YCoord(String value){
    	float num = -1F;
    	// One catch covers both parsing and the BigDecimal divide, so any failure yields -1F
    	// rather than a partial value.
    	try {
    		num = Float.valueOf(value);
        	// Values below min are raised to min, so they land on the x axis at YPoint; values
        	// above max are not capped.
        	if(num <= min){
        		num = min;
        	}
        	// Each operand goes through Float.toString into BigDecimal, so the arithmetic uses the
        	// float's short decimal form, e.g. 0.1f as 0.1 rather than its binary expansion.
        	BigDecimal bd1 = new BigDecimal(Float.toString(num));  
       		BigDecimal bd2 = new BigDecimal(Float.toString(min));  
           	Float sub = bd1.subtract(bd2).floatValue();
           	BigDecimal bd3 = new BigDecimal(Float.toString(sub));  
           	BigDecimal bdScale = new BigDecimal(Float.toString(YScale));
           	Float b3 = bd3.multiply(bdScale).floatValue();
           	BigDecimal bd5 = new BigDecimal(Float.toString(b3));
           	// The value per tick is (max-min)/7; when it is 0, divide throws ArithmeticException.
           	BigDecimal bdStep = new BigDecimal(Float.toString((max-min)/7));
           	// The quotient is cut toward zero at 2 decimals, e.g. 10/3 gives 3.33 and 140/10 gives
           	// 14.00.
           	Float bFloat = bd5.divide(bdStep, 2, BigDecimal.ROUND_DOWN).floatValue();
           	
           	BigDecimal m1 = new BigDecimal(Float.toString(YPoint));  
           	BigDecimal m2 = new BigDecimal(Float.toString(bFloat));
           	// Subtracting from YPoint puts larger values higher, since canvas y grows downward.
           	num = m1.subtract(m2).floatValue();
        	
		} catch (Exception e) {
			num = -1F;
		}
    	return num;
    }
    
    //计算绘制的字符串长度权位宽度      
    private int getTextWidth(Paint printTextPaint, String text) {    
        // Each character width is rounded up before summing, so the total can exceed the measured
        // width by up to one pixel per character; null or empty text gives 0.
        int width = 0;    
        if (text != null && text.length() > 0) {    
            int len = text.length();    
            float[] widths = new float[len];    
            printTextPaint.getTextWidths(text, widths);    
            for (int j = 0; j < len; j++) {    
                width += (int) Math.ceil(widths[j]);    
            }    
        }    
        return width;    
    } 
}
