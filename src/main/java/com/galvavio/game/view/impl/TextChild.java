/*
 * Draws a text string on a canvas, wrapping or truncating it by measured pixel width. setText and
 * setTextSize rebuild the line list and the total height through splitLines. Width, single-line,
 * justify and scroll settings are only read during that rebuild, so they must be set before the
 * text. onDraw walks the stored lines top to bottom, advancing y by each line's measured height
 * plus 3 pixels, or by singleLineHeight when that is set. drawLine places each line by the
 * alignment flags and the scroll offset, and strokes the border before filling the text.
 */
package com.galvavio.game.view.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.galvavio.game.view.ChildObject;

import java.util.Vector;

public class TextChild extends ChildObject {
	
	private String content = "文字框";
	private Paint mPaint = new Paint();//画笔
	private Paint borderPaint = new Paint();//边框画笔
	
	private int borderWidth ;
	/**
	 * -1 means unset: getWidth then measures the whole content, and splitLines keeps the content
	 * as one unwrapped line.
	 */
	private int defineWidth = -1;
	private int defineHeight = -1;
	/**
	 * -1 means each line advances by its own bounds height plus 3 pixels.
	 */
	private int singleLineHeight = -1;
	private boolean isSingleLine;
	private boolean isCenterInHorizontal;
	private boolean isCenterInVertical;
	private boolean isLefJustify;
	private boolean isRightJustify;
	private boolean isScroll =false;
	/**
	 * Only one offset is kept for all lines, so during scrolling each drawn line in a frame moves
	 * it one pixel further.
	 */
	private int mScrollOffset;
	
	/**
	 * Sum of the line bound heights from the last splitLines run; it stays 1 until text is first
	 * split.
	 */
	private int height = 1;
	
	/**
	 * Both splitLines and onDraw lock on this vector, so a rebuild never interleaves with a
	 * drawing pass.
	 */
	private Vector<String> lines = new Vector<String>(); // 每行的存储
	
	public TextChild(Context context) {
		super(context);
		mPaint.setAntiAlias(true);//抗齿
		borderPaint.setAntiAlias(true);//抗齿
		borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void setWidth(int width){
		defineWidth = width;
	}
	
	public void setHeight(int height){
		defineHeight = height;
	}
	
	public void setSingleLineHeight(int sHeight){
		singleLineHeight =  sHeight;
	}
	
	public int getSingleLineHeight(){
		return singleLineHeight;
	}
	
	/**
	 * 设置文字水平居中
	 * 
	 * @param isCenter：true：居中，false：不居中
	 */
	public void setCenterInHorizontal(boolean isCenter){
		isCenterInHorizontal = isCenter;
	}
	
	/**
	 * 设置文字垂直居中
	 * 
	 * @param isCenter：true：居中，false：不居中
	 */
	public void setCenterInVertical(boolean isCenter){
		isCenterInVertical = isCenter;
	}
	
	/**
	 * 设置为单行
	 * 
	 * @param isSingleLine：true：单行，false：多行
	 */	
	public void setSingleLine(boolean isSingleLine){
		this.isSingleLine = isSingleLine;
	}
	
	/**
	 * 设置下划线
	 * 
	 * @param isUnderline：true：有下划线，false：无下划线
	 */
	public void setUnderlineText(boolean isUnderline){
		mPaint.setUnderlineText(isUnderline);
	}

	/**
	 * 获取画笔
	 * 
	 * @return mPaint：画笔
	 */
	public Paint getPaint(){
		return mPaint;
	}
	
	
	@Override
	public void onDraw(Canvas canvas){
		if(hide || canvas == null)	return;

		int pxY = getPosition().y;
		synchronized (lines) {
		for(int i=0; i<lines.size(); i++){
			String str = lines.get(i);
			drawLine(canvas, str, pxY);
			//获取每行的高度
			if(singleLineHeight == -1){
				pxY += getStringRect(str, 0, str.length(),mPaint).height()+3;
			}else{
				pxY += singleLineHeight;
			}
		}
		}
	}
	
	private void drawLine(Canvas canvas, String str, int pxY){
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int  textHeight = (int) (fm.bottom - fm.top);
		
		int xSubX=0;
		if (isCenterInHorizontal) {
			int width = getStringRect(str, 0, str.length(),mPaint).width();
			// Example: defineWidth 200 and a measured width of 120 give xSubX 40.
			xSubX = (defineWidth - width)/2;
		} else if (isRightJustify && !isSingleLine && defineWidth != -1) {
			xSubX = defineWidth - getStringRect(str, 0, str.length(),mPaint).width();
		}
		
		//垂直居中内容
		int ySubY = 0;
		if(isCenterInVertical){
			int height = getStringRect(str, 0, str.length(),mPaint).height();
			ySubY  = (defineHeight - height)/2;
		}
		
		if (isScroll) {
			// The offset wraps back to 0 once it passes defineWidth plus 5. This keeps scrolling
			// text cycling through the box.
			if(Math.abs(mScrollOffset) >defineWidth + 5 ){
				mScrollOffset = 0;
			}else{
				mScrollOffset++;
			}
		}else{
			mScrollOffset = 0;
		}
		
		//画文字
		int x = getPosition().x + xSubX + mScrollOffset;
		// With singleLineHeight set, the font box is centred inside it. Example: height 40,
		// textHeight 30, fm.bottom 6 gives a baseline 40 - (5 + 6) = 29 below pxY.
		int y =  pxY+ySubY +
				(singleLineHeight == -1?getStringRect(str, 0, str.length(),mPaint).height():(int) (singleLineHeight -((singleLineHeight - textHeight)/2 + fm.bottom)));

		//描边
		if(borderWidth > 0){
			borderPaint.setStrokeWidth(borderWidth + mPaint.getStrokeWidth());
			canvas.drawText(str, x, y, borderPaint);
		}
		canvas.drawText(str, x, y, mPaint);
	}
	
	public void setColorFilter(final ColorFilter cf){
		// The text paint's filter goes through submitToDrawThread, while the parent receives the
		// filter directly.
		submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				mPaint.setColorFilter(cf);
			}
		});
		super.setColorFilter(cf);
	}
	
	/**
	 * 设置字体加粗
	 * @param fb：true：加粗，false：不加粗
	 */
	public void setFakeBold(boolean fb){
		mPaint.setFakeBoldText(fb);
		borderPaint.setFakeBoldText(fb);
	}
	
	/**
	 * 设置字体大小
	 * @param size：字体大小
	 */
	public void setTextSize(float size){
		mPaint.setTextSize(size);
		borderPaint.setTextSize(size);
		// Glyph widths change with size, so the lines are rebuilt. setTypeface and setFakeBold do
		// not rebuild them.
		splitLines();
	}
	
	/**
	 * 设置字体颜色
	 * @param color:字体颜色
	 */
	public void setTextColor(int color){
		mPaint.setColor(color);
		requestRedraw();
	}
	
	/**
	 * 设置字体
	 * @param typeface：字体
	 */
	public void setTypeface(Typeface typeface){
		mPaint.setTypeface(typeface);
		borderPaint.setTypeface(typeface);
	}
	
	/**
	 * 设置边框
	 * @param borderWidth：边框宽度
	 * @param borderColor：边框颜色
	 */
	public void setBorder(int borderWidth, int borderColor){
		this.borderWidth =borderWidth;
		this.borderPaint.setColor(borderColor);
	}

	/**
	 * 设置内容
	 * @param text：内容
	 */
	public void setText(String text){
		if(text == null)
			content = "";
		else
			content = text;
		splitLines();
	}

	/**
	 * 获取内容
	 * 
	 * @return content：内容
	 */
	public String getText(){
		return content;
	}
	
	public int getWidth(){
		// When no width has been set, the bounds width of the full content is returned, even for
		// wrapped or truncated text.
		return (defineWidth != (-1) ? defineWidth :getStringRect(content, 0, content.length(),mPaint).width());
	}
	
	public int getHeight() {
		return height;
	}

	public void wakeUp(){
		super.wakeUp();
	}
	
	private void splitLines(){
		synchronized (lines) {
			lines.clear();
			height = 0;
			if(isSingleLine){
				// getLine stops at the first prefix reaching the width limit. If that prefix is
				// full and scrolling is off, its last char becomes "...".
				String line = defineWidth == -1 ? content : getLine(content, 0, mPaint);
				if(defineWidth != -1 && isFullLine(line, mPaint) && !this.isScroll){
					if(line.length()>0)
						line = line.substring(0, line.length()-1) + "...";
					else
						line = "";
				}
				//计算行高度
				height = getStringRect(line, 0, line.length(),mPaint).height();
				lines.add(line);
			}else{
				//读取的自定义宽度是否有效
				if (defineWidth != -1) {
					// decodeMsgText reads getText() rather than its argument and appends to the
					// already cleared lines.
					decodeMsgText(content);
					for(String line:lines){
						height += getStringRect(line, 0, line.length(),mPaint).height();
					}	
				}else{
					lines.add(content);
					height = getStringRect(content, 0, content.length(),mPaint).height();
				}
			}
		}
	}
	
	private String getLine(String content, int gpos, Paint pt ){
		// One "好" glyph width is held back from defineWidth. Example: a width of 200 with a
		// 20-pixel glyph leaves a limit of 180.
		int horREV = defineWidth - getStringRect("好", 0, 1,pt).width();//预留一个汉字的宽度
		if(getStringRect(content, gpos, content.length(),pt).width() > horREV){
			// Returns the shortest prefix from gpos whose bounds width reaches the limit.
			for(int i=gpos+1; i<=content.length(); i++){
				if(getStringRect(content, gpos, i, pt).width() >= horREV){
					return content.substring(gpos, i);
				}
			}
			return "";
			
		
		}else{
			return content.substring(gpos);
		}
	}
	
	private boolean isFullLine(String str, Paint pt){
		int _width = defineWidth - getStringRect("好", 0, 1,pt).width();//预留一个汉字的宽度
		return getStringRect(str, 0, str.length(),pt).width() > _width;
	}
	/**
	 * 通过真正的像素来截取字数
	 * 
	 * @param msg：未使用，内容取自getText()
	 */
	private void decodeMsgText(String msg) {
		// Setting both justify flags cancels both, and the fields stay cleared.
		if (isLefJustify && isRightJustify) {
			isLefJustify = false;
			isRightJustify = false;
		}
		
		int rows = 0;
		// 把TAB替换成两个空格
		String _txt = getText().toString().replaceAll("\t", "  ");

		if (_txt != null) {
			char[] texts = _txt.toCharArray();

			int lineEndIndex = 0;
			int lineStartIndex = 0;
			int newLineCount = 0;// 当前行中的换行符数
			float lastReachX = 0;// 行宽度

			boolean isSingleLine = false;
			int BreakWordsPos = 0;
			int BreakWordsCharPos = 0;
			int curCharPos = 0;

			// Accumulates each char's advance width until a newline or an overflow past
			// defineWidth marks a line break.
			for (int i = 0; i < texts.length; i++) {
				boolean isChar = false;
				int pos = i;// 备份当前索引
				int curPos = i;
				float charWidth = mPaint.measureText(texts, i, 1);
				lastReachX += charWidth;
				lineEndIndex++;
				char text = texts[i];
				if (isCC(text)) {
					BreakWordsPos = i;
				}

				if (isChar(text) && !isOC(text)) {
					isChar = true;
					BreakWordsCharPos = curCharPos;
					curCharPos = i;
				}
				switch (text) {
				case '\t':
				case 0x20:// Space ' ',记录当前位置
					curCharPos = i;
					// Under left justify, a space at the very start of a line is dropped from the
					// line and from its width.
					if (lineEndIndex - lineStartIndex == 1 && isLefJustify) {
						lineStartIndex++;
						lastReachX -= charWidth;
					}
					break;
				case '\n'://换行符
					newLineCount++;
					// A newline forces a break. newLineCount keeps the newline char out of the
					// emitted line.
					isSingleLine = true;
					break;
				}

				// 过量：当前总宽度超过自定义宽度时
				if (!isSingleLine && defineWidth < lastReachX) {
					pos--;
					if (!isEC(text) && !isOC(text)) {
						if (isChar) {
							boolean isOverstep = false;
							while (pos > lineStartIndex) {
								if (isChar(texts[pos])) {
									pos--;
									continue;
								}
								if (!isCC(texts[pos]))
									isOverstep = true;
								break;
							}
							if (!isOverstep)
								pos--;
							else
								pos = getLastIndex(BreakWordsPos, BreakWordsCharPos, curCharPos, i, pos);
						}
					} else {
						pos = getLastIndex(BreakWordsPos, BreakWordsCharPos, curCharPos, i, pos);
					}

					// An opening bracket at the break point is pushed to the next line.
					if (pos > lineStartIndex && isLC(texts[pos]))// 检测左侧特殊符号
						pos--;
					if (pos < lineStartIndex)
						pos = lineStartIndex;

					// i rewinds to pos and the loop's increment resumes at pos + 1. lineEndIndex
					// shrinks by the same count, so the dropped chars start the next line.
					int subCount = i - pos;
					i = pos;// 从截断处继续遍历
					lineEndIndex -= subCount;
					isSingleLine = true;
				}

				if (isSingleLine || (texts.length == i + 1)) {// 换行单独画当前进行
					// 对齐处理
					float dx = 0;
					if (isRightJustify) {
						boolean isSpace = false;
						while (curPos > pos || isSpace) {
							charWidth = mPaint.measureText(texts, curPos,
							    1);
							lastReachX -= charWidth;
							curPos--;
							if (curPos <= pos) {
								if (texts[curPos] == 0x20
										|| texts[curPos] == '\t')
									isSpace = true;
								else
									isSpace = false;
							}
						}

						dx += defineWidth - lastReachX;
					}

					// Every line boundary resets the width, the break markers and the newline
					// count for the next line.
					lines.add(getLine(texts, lineStartIndex, lineEndIndex - newLineCount));
					lineStartIndex = lineEndIndex;

					rows++;

					lastReachX = 0;
					curCharPos = 0;
					BreakWordsCharPos = 0;
					BreakWordsPos = 0;
					isSingleLine = false;
					newLineCount = 0;
				}
			}

		}
	}
	
	private String getLine(char[] texts, int start, int end) {
		StringBuilder buffer = new StringBuilder();
		for (int i = start; i < end; i++) {
			buffer.append(texts[i]);
		}
		return buffer.toString();
	}
	
	/**
	 * 记录截取标记
	 * 
	 * @param BreakWordsPos：最后一个中文字符的位置
	 * @param BreakWordsCharPos：上一个符号的位置
	 * @param curCharPos：当前符号或空格的位置
	 * @param i：当前索引
	 * @param pos：默认截取位置
	 * @return 截取位置
	 */
	private int getLastIndex(int BreakWordsPos, int BreakWordsCharPos, int curCharPos, int i, int pos) {
		// Picks the later of the last CJK char and the last symbol/space position. If that equals
		// i, it falls back to the previous symbol position, or else to i - 1.
		if (curCharPos > 0 && BreakWordsPos > 0) {
			if (curCharPos < BreakWordsPos)
				pos = BreakWordsPos;
			else
				pos = curCharPos;
		} else if (curCharPos > 0 && BreakWordsPos == 0) {
			pos = curCharPos;
		} else if (curCharPos == 0 && BreakWordsPos > 0) {
			pos = BreakWordsPos;
		}
		if (pos == i) {
			if (BreakWordsCharPos > 0)
				pos = BreakWordsCharPos;
			else
				pos = i - 1;
		}
		return pos;
	}
	
	/**
	 * Matches ASCII punctuation plus the fullwidth form and CJK symbol ranges. These count as
	 * symbol break points unless isOC also matches.
	 */
	private static boolean isChar(char c) {
		return String
				.valueOf(c)
				.matches("^[!-/:-@\\u005B-\\u005D^-`{-~！-／：-＠［-｀｛-･￠-￮　-〿]*");
	}

	/**
	 * 开式符号
	 * 
	 * @param c
	 * @return
	 */
	private static boolean isOC(char c) {
		// Digits and the chars used in numbers and addresses, which the wrap logic keeps together.
		return String.valueOf(c).matches("^[0-9-+.@()]*");
	}

	/**
	 * 英文
	 * 
	 * @param c
	 * @return
	 */
	private static boolean isEC(char c) {
		return String.valueOf(c).matches("^[a-zA-Z]*");
	}

	/**
	 * 中文
	 * 
	 * @param c
	 * @return
	 */
	private static boolean isCC(char c) {
		// Matches the CJK unified ideograph range; each such char is a permitted break point.
		return String.valueOf(c).matches("^[一-龥]*");
	}

	/**
	 * Opening brackets, ASCII and fullwidth, which should not end a line.
	 */
	private static boolean isLC(char c) {
		return String
				.valueOf(c)
				.matches(
						"^[（［｛｟｢〈《「『【〔〖〘〚(\\u005B{]*");
	}
	
	/**
	 * A new Rect is allocated per call and holds the ink bounds of the chars in [start, end).
	 */
	public Rect getStringRect(String string, int start, int end, Paint paint){
		Rect bounds = new Rect();
		paint.getTextBounds(string, start, end, bounds);
		return bounds;
	}

	/**
	 * 获取是否左对齐
	 * 
	 * @return isLefJustify：true：左对齐，false：不进行左对齐
	 */
	public boolean isLefJustify() {
		return isLefJustify;
	}

	/**
	 * 设置左对齐
	 * @param isLefJustify：true:左对齐，false：不进行左对齐
	 */
	public void setLefJustify(boolean isLefJustify) {
		this.isLefJustify = isLefJustify;
	}

	/**
	 * 获取是否右对齐
	 * 
	 * @return isRightJustify：true：右对齐，false：不进行右对齐
	 */
	public boolean isRightJustify() {
		return isRightJustify;
	}

/**
 * 设置右对齐
 * 
 * @param isRightJustify：true：右对齐，false：不进行右对齐
 */
	public void setRightJustify(boolean isRightJustify) {
		this.isRightJustify = isRightJustify;
	}
	
	public void setTextScroll(boolean isScroll) {
		// Also turns off the "..." truncation for single-line text, but only takes effect at the
		// next splitLines.
		this.isScroll  = isScroll;
	}
	
	public boolean isScroll() {
		return isScroll;
	}
}
