/*
 * Text view that draws its own text with its own Paint and wraps lines itself instead of using the
 * base layout. onDraw measures characters one by one. When a line overflows, it backs up to a
 * break point chosen from the last Chinese character, punctuation or space, and keeps opening
 * brackets off line ends. Optional modes skip a leading blank at the start of each line or
 * right-align each line. After drawing, it sets the view height to the line count plus two, times
 * the text size.
 */
package com.obreno.center.view;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LogWawa;

/**
 * 可以自动换行的textview
 */
@SuppressWarnings("unused")
public class CEFTextView extends TextView {
	/**
	 * 定制命名空间
	 */
	private final String namespace = "http://www.tonsetool.com/";

	/**
	 * 文字内容
	 */
	private String text;

	/**
	 * 文字的画笔
	 */
	private Paint mPaint = new Paint();

	/**
	 * 文字的显示宽度
	 */
	private float textShowWidth;

	/**
	 * 文字的颜色
	 */
	private int textColor;

	/**
	 * 文字的大小
	 */
	private float textSize;

	/**
	 * 左边边界
	 */
	private float paddingLeft;

	/**
	 * 右边边界
	 */
	private float paddingRight;

	/**
	 * 左边跟随对齐
	 */
	private boolean isLefJustify;

	/**
	 * 右边跟随对齐
	 */
	private boolean isRightJustify;

	/**
	 * Text comes from the android namespace, the rest from the custom namespace; paddings pass
	 * through SystemConsts.getDefaultX and the size through getDefaultY. An absent textColor
	 * attribute gives -1.
	 */
	public CEFTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.text = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		this.textColor = attrs.getAttributeIntValue(namespace, "textColor",
				-1);
		this.paddingLeft = SystemConsts.getDefaultX(attrs
				.getAttributeIntValue(namespace, "paddingLeft", 0));
		this.paddingRight = SystemConsts.getDefaultX(attrs
				.getAttributeIntValue(namespace, "paddingRight", 0));
		this.isLefJustify = attrs.getAttributeBooleanValue(namespace,
				"isLefJustify", false);
		this.isRightJustify = attrs.getAttributeBooleanValue(namespace,
				"isRightJustify", false);
		// 整理一下字体的大小
		float size = getTextSize();
		LogWawa.i("biys:size = "+size);
		this.textSize = SystemConsts.getDefaultY((int) size);
		// The paint draws at 90% of textSize, while line spacing uses the full textSize.
		mPaint.setTextSize(textSize * 9.0f / 10.0f);
		mPaint.setColor(textColor);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Both alignment modes together are treated as neither, and the fields stay cleared for
		// later draws.
		if (isLefJustify && isRightJustify) {
			isLefJustify = false;
			isRightJustify = false;
		}
		// 计算可以显示的宽度
		textShowWidth = getWidth() - paddingLeft - paddingRight;
		int lineCount = 0;
		// 是否换行了
		boolean isDarw;
		// 开始绘制的位置
		int drawIndex;
		// 绘制的次数
		int drawCount;
		//单独取到字符串内容
		text = getText().toString().replaceAll("\t",
				"        ");
		if (text != null) {
			// Text is re-read from getText on each draw, with tabs expanded to eight spaces, so a
			// value from setCEFText is overwritten.
			char[] cha = text.toCharArray();
			drawIndex = 0;
			drawCount = 0;
			float lineCharWidth = 0;
			isDarw = false;
			int cleanCount = 0;
			// 中文字符的位置
			int lineCSI = 0;
			// 上一个标点断点的位置
			int lineBCSI = 0;
			// 标点或空白断点的位置
			int lineCCSI = 0;
			// drawIndex is the first character of the current line, drawCount how many it holds,
			// and lineCharWidth their summed width.
			for (int i = 0; i < cha.length; i++) {
				boolean isc = false;
				int bi = i;
				int cci = i;
				float charWidth = mPaint.measureText(cha, i, 1);
				lineCharWidth = charWidth + lineCharWidth;
				drawCount++;
				char charTemp = cha[i];
				// 中文字符
				if (isCC(charTemp)) {
					lineCSI = i;
				}
				// 标点不考虑换行
				if (isChar(charTemp) && !isOC(charTemp)) {

					isc = true;
					lineBCSI = lineCCSI;
					lineCCSI = i;
				}
				switch (charTemp) {
				// 回车换行还是要手动处理的
				case '\n':
					// The newline is counted in drawCount but dropped from the drawn length
					// through cleanCount, and it forces a line end.
					cleanCount++;
					isDarw = true;
					break;
				case ' ':
				case '\t':
					lineCCSI = i;
					// With left justify, a blank that would open a line is skipped by moving
					// drawIndex past it and undoing its width.
					if (drawCount == 1 && isLefJustify) {
						// 跟随移动
						drawIndex++;
						drawCount--;
						lineCharWidth = lineCharWidth - charWidth;
					}
					break;
				}
				// 如果大于reetWidth了,需要换行
				if (!isDarw) {
					// On overflow, bi backs up from the overflowing index to the last character
					// kept on this line.
					if (textShowWidth < lineCharWidth) {
						// 往前先走一步
						bi--;
						if (!isEC(charTemp) && !isOC(charTemp)) {
							if (isc) {
								boolean isOE = false;
								// For punctuation, walk back over earlier punctuation. Hitting a
								// non-punctuation, non-Chinese char defers to getLastIndex;
								// otherwise the break drops one more char.
								while (bi > drawIndex) {
									if (!isChar(cha[bi])) {
										if (!isCC(cha[bi])) {
											isOE = true;
										}
										break;
									}
									bi--;
								}
								if (!isOE) {
									bi--;
								} else {
									bi = getLastIndex(lineCSI, lineBCSI, lineCCSI,
											i, bi);
								}
							}
						} else {
							bi = getLastIndex(lineCSI, lineBCSI, lineCCSI, i,
									bi);
						}

						// 如果这个是左括号的话,下一次就需要重新画
						if (bi >= drawIndex && isLC(cha[bi])) {
							bi--;
						}
						// Clamped so a line always keeps at least its first character.
						if (bi < drawIndex) {
							bi = drawIndex;
						}
						// Example: drawIndex 0, overflow at i 10, break bi 7. minusCount is 3,
						// drawCount drops from 11 to 8, chars 0 to 7 are drawn, and the loop's
						// increment resumes at 8.
						int minusCount = i - bi;
						i = bi;
						drawCount = drawCount - minusCount;
						isDarw = true;
					}
				}
				// 绘制
				if (isDarw || cha.length == i + 1) {
					// 这次文字绘制位置的开始值
					float lfx = paddingLeft;
					if (isRightJustify) {
						boolean isTrailingBlank = false;
						int len = cci;
						// 扣掉移到下一行的字符以及行尾空白的宽度
						while (len > bi|| isTrailingBlank) {
							float tmpLen = mPaint.measureText(cha, len, 1);
							//字符超过的长度往减一下
							lineCharWidth = lineCharWidth - tmpLen;
							//一个一个字符往前移动
							len--;if(len<=bi){
							if(cha[len] == ' ' || cha[len] == '\t'){
								isTrailingBlank = true;
							} else{
								isTrailingBlank = false;
								}
							}
						}
							lfx = lfx + (textShowWidth - lineCharWidth);
					}
					// Baselines are spaced by textSize, so line n sits at (n + 1) * textSize.
					canvas.drawText(cha, drawIndex, drawCount - cleanCount, lfx, (lineCount + 1) * textSize, mPaint);
					drawIndex += drawCount;
					isDarw = false;
					drawCount = 0;
					lineCharWidth = 0;
					lineBCSI = 0;
					lineCSI = 0;
					lineCCSI = 0;
					lineCount++;
					cleanCount = 0;
				}
			}
			// 这里给一个最小高度
			setHeight((lineCount + 2) * (int) textSize);
		}
	}

	/**
	 * Picks the later of the last Chinese index and the last punctuation or space index; 0 counts
	 * as none. Example: lineCSI 5, lineCCSI 8 gives 8. If the pick equals i, it falls back to the
	 * previous punctuation break or to bi minus one.
	 */
	private int getLastIndex(int lineCSI, int lineBCSI, int lineCCSI, int i,
			int bi) {
		// 获取最佳断点
		if (lineCCSI > 0 && lineCSI > 0) {
			if (lineCCSI < lineCSI) {
				bi = lineCSI;
			} else {
				bi = lineCCSI;
			}
		} else if (lineCCSI > 0 && lineCSI == 0) {
			bi = lineCCSI;
		} else if (lineCCSI == 0 && lineCSI > 0) {
			bi = lineCSI;
		}
		// 前一位是符号的话,就要把前面的拿到
		if (bi == i) {
			if (lineBCSI > 0) {
				bi = lineBCSI;
			} else {
				bi--;
			}
		}
		return bi;
	}

	/**
	 * 判断是否是标点符号
	 * 
	 * @param v
	 * @return
	 */
	private static boolean isChar(char v) {
		// Each helper compiles its pattern on every call and tests a one-character string, which
		// matches exactly when the character is in the class.
		Pattern p = Pattern
				.compile("^[!-/:-@\\u005B-\\u005D^-`{-~！-／：-＠［-｀｛-･￠-￮　-〿]*");
		Matcher m = p.matcher(String.valueOf(v));
		return m.matches();
	}

	/**
	 * 判断是否是英文数字
	 * 
	 * @param v
	 * @return
	 */
	private static boolean isOC(char v) {
		Pattern p = Pattern.compile("^[0-9-+.@()]*");
		Matcher m = p.matcher(String.valueOf(v));
		return m.matches();
	}

	/**
	 * 判断是否是英文字母
	 * 
	 * @param v
	 * @return
	 */
	private static boolean isEC(char v) {
		Pattern p = Pattern.compile("^[a-zA-Z]*");
		Matcher m = p.matcher(String.valueOf(v));
		return m.matches();
	}

	/**
	 * 判断是否是中文
	 * 
	 * @param v
	 * @return
	 */
	private static boolean isCC(char v) {
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5]*");
		Matcher m = p.matcher(String.valueOf(v));
		return m.matches();
	}

	/**
	 * 判断是否为同位左括号
	 * 
	 * @param v
	 * @return
	 */
	private static boolean isLC(char v) {
		Pattern p = Pattern
				.compile("^[（［｛｟｢〈《「『【〔〖〘〚(\\u005B{]*");
		Matcher m = p.matcher(String.valueOf(v));
		return m.matches();
	}

	public String getCEFText() {
		return text;
	}

	public void setCEFText(String text) {
		this.text = text;
	}

	public float getCEFTextSize() {
		return textSize;
	}

	public void setCEFTextSize(float textSize) {
		// Only the field changes; mPaint keeps its size and color from the constructor, while
		// onDraw uses textSize for line spacing and height.
		this.textSize = textSize;
	}

	public int getCEFTextColor() {
		return textColor;
	}

	public void setCEFTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getCEFPaddingLeft() {
		return paddingLeft;
	}

	public void setCEFPaddingLeft(float paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public float getCEFPaddingRight() {
		return paddingRight;
	}

	public void setCEFPaddingRight(float paddingRight) {
		this.paddingRight = paddingRight;
	}

	public boolean isLefJustify() {
		return isLefJustify;
	}

	public void setLefJustify(boolean isLefJustify) {
		this.isLefJustify = isLefJustify;
	}

	public boolean isRightJustify() {
		return isRightJustify;
	}

	public void setRightJustify(boolean isRightJustify) {
		this.isRightJustify = isRightJustify;
	}
	
	
}
