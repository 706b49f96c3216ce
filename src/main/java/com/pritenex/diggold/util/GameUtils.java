/*
 * Static helpers for random numbers, texture filtering, zero-padded strings, vibration, rows of
 * digit images, rectangle tests and frame slicing. The random helpers share one Random, and
 * padNumber reuses one static buffer, clearing it on each call.
 */
package com.pritenex.diggold.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.save.GameSaver;

import java.util.Random;

public final class GameUtils {
	private static String alphabet = "0123456789~!c^&d@$%*(bh)-wai=jk_+rs{}t#u[]ef;op':<mv>gl?nq/";
	static Random random = new Random();
	static StringBuffer buffer = new StringBuffer();

	/**
	 * 取[0,n]之间的一个随机数
	 * 
	 * @param n
	 *            上界
	 * @return 上界(包括此值)内的任意一个整数
	 */
	public static int randomUpTo(int n) {
		// The remainder by n + 1 keeps the result in 0..n; for n = 5, a value of 17 gives 17 % 6 =
		// 5.
		return Math.abs(random.nextInt()) % (n + 1);
	}

	/**
	 * 取两个边界之间(包括两端)的一个随机数
	 * 
	 * @param a
	 *            一个边界
	 * @param b
	 *            另一个边界
	 * @return 两个边界之内的任意一个整数
	 */
	public static int randomInRange(int a, int b) {
		int temp;
		if (a == b)
			return a;
		else if (a < b) {
			// Swapping makes a the larger bound, so 3 and 7 become a = 7 and b = 3, and the next
			// line yields 3 plus a value in 0..4.
			temp = a;
			a = b;
			b = temp;
		}
		return Math.abs(random.nextInt()) % (a - b + 1) + b;
	}

	/**
	 * 设置线性过滤
	 * 
	 * @param t
	 *            纹理
	 * @return 设置过线性过滤的纹理
	 */
	public static Texture applyLinearFilter(Texture t) {
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return t;
	}

	/**
	 * 设置线性过滤
	 * 
	 * @param r
	 *            纹理区域
	 * @return 设置过线性过滤的纹理区域
	 */
	public static TextureRegion applyLinearFilter(TextureRegion r) {
		r.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return r;
	}

	/**
	 * 补充数字(补齐到固定长度)
	 * 
	 * @param prefix
	 *            前缀
	 * @param length
	 *            长度
	 * @param src
	 *            数字
	 * @return 位数补充的数字字符串
	 */
	public static String padNumber(String prefix, int length, int src) {
		// Clears the text left by the previous call before appending.
		if (buffer.length() > 0)
			buffer.delete(0, buffer.length());
		if (prefix != null)
			buffer.append(prefix);
		// gap is the number of zeros needed. Prefix lv, length 3 and src 7 give a gap of 2 and the
		// result lv007; a number already longer than length gets no zeros.
		int gap = length - (String.valueOf(src)).toCharArray().length;
		for (int i = 0; i < gap; i++)
			buffer.append(0);
		buffer.append(src);
		return buffer.toString();
	}

	/**
	 * 振动
	 */
	public static void vibrate() {
		// No vibration happens until GameSaver reports loaded; after that each call gives a 50 ms
		// pulse.
		if (GameSaver.loaded == false)
			return;
		Gdx.input.vibrate(50);
	}

	public static void drawDigits(Group grp, TextureRegion txr, int number,
			int x, int y, int w) {
		grp.clear();
		// The strip is cut into ten equal cells, and cell k shows digit k. The number 205 with w
		// 19 places 2, 0 and 5 at x, x + 19 and x + 38. Each character is parsed as a digit, so
		// number must be non-negative.
		TextureRegion[][] region = txr.split(
				txr.getRegionWidth() / 10, txr.getRegionHeight());
		char[] digits = (String.valueOf(number)).toCharArray();
		for (int i = 0; i < digits.length; i++) {
			Image digit = new Image(
					region[0][Integer.parseInt(String.valueOf(digits[i]))]);
			digit.setPosition(x + i * w, y);
			grp.addActor(digit);
		}
	}

	/**
	 * r is {x, y, width, height}, and points on the edges count as inside.
	 */
	public static boolean pointInRect(float px, float py, float[] r) {
		return px >= r[0] && px <= r[0] + r[2] && py >= r[1]
				&& py <= r[1] + r[3];
	}

	public static boolean rectsOverlap(float[] r1, float[] r2) {
		float x1 = r1[0], y1 = r1[1];
		float w1 = r1[2], h1 = r1[3];
		float x2 = r2[0], y2 = r2[1];
		float w2 = r2[2], h2 = r2[3];
		// Rectangles that only touch along an edge do not overlap, because the tests use >=.
		return !(x1 >= x2 + w2 || x2 >= x1 + w1 || y1 >= y2 + h2 || y2 >= y1
				+ h1);
	}

	/**
	 * 裁剪序列帧
	 * 
	 * @param src
	 *            纹理区域
	 * @param columns
	 *            列数
	 * @param size
	 *            帧数
	 * @return 切割成的帧数组(行序优先)
	 */
	public static TextureRegion[] splitFrames(TextureRegion src, int columns,
			int size) {
		int rows = 1;
		// Only one row is assumed, so each frame is width / columns wide and full height.
		TextureRegion[][] regions = src.split(src.getRegionWidth() / columns,
				src.getRegionHeight() / rows);
		TextureRegion[] frames = new TextureRegion[size];
		int index = 0;
		for (int i = 0; i < regions.length; i++)
			for (int j = 0; j < regions[i].length; j++) {
				// Stops after size frames; if size exceeds columns, the extra slots stay null.
				if (index > size - 1)
					break;
				frames[index++] = regions[i][j];
			}
		return frames;
	}
}
