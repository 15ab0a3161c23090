/*
 * Draws a card table onto an Android Canvas: a top row of eight slots, eight stacked card columns
 * below it, a background bitmap and an optional counter text. ReadBase pulls layout metrics, the
 * current selection and the card bytes from m_ui into fields. Paint calls ReadBase on every frame,
 * then draws the background, the slot outlines, the columns, the top-row cards and the counter, in
 * that order. InitCardsImages must run first, after m_ui and the m_left..m_bottom bounds are set,
 * because it loads the background and card bitmaps and scales them to those bounds and metrics.
 */
package com.lemon.freecall.king;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.lemon.freecall.king.huawei.R;

public class CardPanelPaint {
	/**
	 * Supplies resources, layout metrics and card data; it must be set before InitCardsImages or
	 * Paint is called, since both read from it.
	 */
	public Main m_ui;
	/**
	 * Together with m_top, m_right and m_bottom, this is the panel rectangle in canvas pixels; the
	 * background is scaled to (m_right - m_left) by (m_bottom - m_top).
	 */
	public int m_left;
	public int m_top;
	public int m_right;
	public int m_bottom;
	Bitmap bmpBlack;
	/**
	 * Column stride in m_Cards, so one column holds at most 20 cards.
	 */
	final int MAX_CARD_COUNT = 20;
	/**
	 * A card byte equal to this marks an empty position: it ends a column scan and leaves a top
	 * slot undrawn.
	 */
	final byte FREE_NONE = 0;
	final int CARD_WIDTH = 104;
	final int CARD_HEIGHT = 145;
	/**
	 * Shared by PaintBase and PaintCurNumber, so the counter text is drawn with whatever stroke
	 * style and colour PaintBase set last.
	 */
	public Paint pgpaint = new Paint();

	/**
	 * These five fields are cached by ReadBase. In m_selY, 0 selects the top-row slot in column
	 * m_selX, and k > 0 selects card k-1 of that column.
	 */
	private int m_oneCardX;
	private int m_oneCardY;
	private int m_topHeight;
	private int m_selX;
	private int m_selY;
	/**
	 * Column-major card bytes: column c, card i is at c * 20 + i, so column 3, card 5 is at index
	 * 65.
	 */
	byte[] m_Cards = new byte[MAX_CARD_COUNT * 8];
	/**
	 * One card byte for each of the eight top-row slots.
	 */
	byte[] m_MidCards = new byte[8];
	Bitmap bitmapbk;

	/**
	 * Card images indexed by the value m_ui.GetImgIndex returns, filled in groups of four
	 * resources per rank suffix: 2 at indices 0-3 up to 13 at 44-47, then 1 at 48-51.
	 */
	Bitmap[] bmpAllCards = new Bitmap[52];

	/**
	 * Chooses the background by iBgIndex: -1 selects skbg, 1 to 6 select b1 to b6, and any other
	 * value selects b0.
	 */
	public void InitCardsImageChu() {
		switch (Main.uiinstance.Lemon.iBgIndex) {
		case -1:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.skbg);
			break;
		case 1:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.b1);
			break;
		case 2:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.b2);
			break;
		case 3:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.b3);
			break;
		case 4:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.b4);
			break;
		case 5:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.b5);
			break;
		case 6:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.b6);
			break;
		default:
			bitmapbk = BitmapFactory.decodeResource(
					Main.uiinstance.getResources(), R.drawable.b0);
			break;
		}
		// Stretches the background to the panel size. A zero or negative width or height makes
		// createScaledBitmap throw IllegalArgumentException, so the bounds must be set first.
		bitmapbk = Bitmap.createScaledBitmap(bitmapbk, m_right - m_left,
				m_bottom - m_top, true);
	}

	/**
	 * Loads all 52 card images and bmpBlack at their native size; ChangeBitmap scales them
	 * afterwards.
	 */
	public void InitSmallImages() {
		bmpAllCards[0] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss2);
		bmpAllCards[1] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh2);
		bmpAllCards[2] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc2);
		bmpAllCards[3] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd2);
		bmpAllCards[4] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss3);
		bmpAllCards[5] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh3);
		bmpAllCards[6] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc3);
		bmpAllCards[7] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd3);
		bmpAllCards[8] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss4);
		bmpAllCards[9] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh4);
		bmpAllCards[10] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc4);
		bmpAllCards[11] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd4);
		bmpAllCards[12] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss5);
		bmpAllCards[13] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh5);
		bmpAllCards[14] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc5);
		bmpAllCards[15] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd5);
		bmpAllCards[16] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss6);
		bmpAllCards[17] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh6);
		bmpAllCards[18] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc6);
		bmpAllCards[19] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd6);
		bmpAllCards[20] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss7);
		bmpAllCards[21] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh7);
		bmpAllCards[22] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc7);
		bmpAllCards[23] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd7);
		bmpAllCards[24] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss8);
		bmpAllCards[25] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh8);
		bmpAllCards[26] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc8);
		bmpAllCards[27] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd8);
		bmpAllCards[28] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss9);
		bmpAllCards[29] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh9);
		bmpAllCards[30] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc9);
		bmpAllCards[31] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd9);
		bmpAllCards[32] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss10);
		bmpAllCards[33] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh10);
		bmpAllCards[34] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc10);
		bmpAllCards[35] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd10);
		bmpAllCards[36] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss11);
		bmpAllCards[37] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh11);
		bmpAllCards[38] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc11);
		bmpAllCards[39] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd11);
		bmpAllCards[40] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss12);
		bmpAllCards[41] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh12);
		bmpAllCards[42] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc12);
		bmpAllCards[43] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd12);
		bmpAllCards[44] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss13);
		bmpAllCards[45] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh13);
		bmpAllCards[46] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc13);
		bmpAllCards[47] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd13);
		bmpAllCards[48] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lss1);
		bmpAllCards[49] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsh1);
		bmpAllCards[50] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsc1);
		bmpAllCards[51] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.lsd1);
		bmpBlack = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.black);
	}

	/**
	 * Fills the same 52 indices as InitSmallImages, in the same order, from the alternative image
	 * set; InitCardsImages uses it when iViewCardIndex is 1.
	 */
	public void InitBigImages() {
		bmpAllCards[0] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.xs2);
		bmpAllCards[1] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.xh2);
		bmpAllCards[2] = BitmapFactory.decodeResource(m_ui.getResources(),
				R.drawable.xc2);
		bmpAllCards[3] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd2);
		bmpAllCards[4] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs3);
		bmpAllCards[5] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh3);
		bmpAllCards[6] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc3);
		bmpAllCards[7] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd3);
		bmpAllCards[8] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs4);
		bmpAllCards[9] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh4);
		bmpAllCards[10] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc4);
		bmpAllCards[11] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd4);
		bmpAllCards[12] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs5);
		bmpAllCards[13] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh5);
		bmpAllCards[14] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc5);
		bmpAllCards[15] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd5);
		bmpAllCards[16] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs6);
		bmpAllCards[17] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh6);
		bmpAllCards[18] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc6);
		bmpAllCards[19] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd6);
		bmpAllCards[20] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs7);
		bmpAllCards[21] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh7);
		bmpAllCards[22] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc7);
		bmpAllCards[23] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd7);
		bmpAllCards[24] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs8);
		bmpAllCards[25] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh8);
		bmpAllCards[26] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc8);
		bmpAllCards[27] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd8);
		bmpAllCards[28] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs9);
		bmpAllCards[29] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh9);
		bmpAllCards[30] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc9);
		bmpAllCards[31] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd9);
		bmpAllCards[32] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs10);
		bmpAllCards[33] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh10);
		bmpAllCards[34] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc10);
		bmpAllCards[35] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd10);
		bmpAllCards[36] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs11);
		bmpAllCards[37] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh11);
		bmpAllCards[38] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc11);
		bmpAllCards[39] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd11);
		bmpAllCards[40] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs12);
		bmpAllCards[41] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh12);
		bmpAllCards[42] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc12);
		bmpAllCards[43] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd12);
		bmpAllCards[44] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs13);
		bmpAllCards[45] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh13);
		bmpAllCards[46] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc13);
		bmpAllCards[47] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd13);
		bmpAllCards[48] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xs1);
		bmpAllCards[49] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xh1);
		bmpAllCards[50] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xc1);
		bmpAllCards[51] = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.xd1);
		bmpBlack = BitmapFactory.decodeResource(m_ui.getResources(),
               R.drawable.black);
	}

	/**
	 * Scales each card image to m_oneCardX wide and m_topHeight - 2 tall. A card drawn at m_top +
	 * 2 therefore ends exactly at m_top + m_topHeight, the bottom of its slot outline. Each call
	 * rescales the current bitmaps, so it must follow an Init*Images call.
	 */
	public void ChangeBitmap() {
		for (int i = 0; i < 52; i++) {
			bmpAllCards[i] = Bitmap.createScaledBitmap(bmpAllCards[i],
					m_oneCardX, m_topHeight - 2, true);
		}
		bmpBlack = Bitmap.createScaledBitmap(bmpBlack, m_oneCardX,
				m_topHeight - 2, true);
	}

	public void InitCardsImages() {
		// Must come first so that m_oneCardX and m_topHeight hold current values when ChangeBitmap
		// uses them.
		ReadBase();
		InitCardsImageChu();
		if (Main.uiinstance.Lemon.iViewCardIndex == 1) {
			InitBigImages();
		} else {
			InitSmallImages();
		}
		ChangeBitmap();
	}

	public void PaintACard(Canvas pgg, int CardImg, int x, int y) {
		// CardImg must be in 0..51; the extra 1 pixel on y is matched by the callers' y values.
		pgg.drawBitmap(bmpAllCards[CardImg], x, y + 1, null);
	}

	/**
	 * Draws bmpBlack, then draws the card over it with MULTIPLY blending, so each card pixel is
	 * multiplied by the bmpBlack pixel beneath it.
	 */
	public void PaintFanACard(Canvas pgg, int CardImg, int x, int y) {
		Paint tmpPaint = new Paint();
		tmpPaint.setFilterBitmap(true);
		pgg.drawBitmap(bmpBlack, x, y + 1, null);
		tmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		pgg.drawBitmap(bmpAllCards[CardImg], x, y + 1, tmpPaint);
	}

	/**
	 * When iBgIndex is -1, only the background is drawn and no card data is read. Otherwise the
	 * data is re-read on every call, so changes in m_ui appear on the next paint.
	 */
	public void Paint(Canvas pgg) {
		if (Main.uiinstance.Lemon.iBgIndex != -1) {
			ReadBase();
			pgg.drawBitmap(bitmapbk, 0, 0, null);
			PaintBase(pgg);
			for (int i = 0; i < 8; i++)
				PaintAList(pgg, i);

			PaintMidAndTo(pgg);
			PaintCurNumber(pgg);
		} else {
			pgg.drawBitmap(bitmapbk, 0, 0, null);
		}
	}

	/**
	 * Skipped when m_curNumber is 0. Text size is a quarter of the card width, so m_oneCardX = 100
	 * gives 25 px.
	 */
	public void PaintCurNumber(Canvas pgg) {
		if (Main.uiinstance.m_curNumber != 0) {
			Rect rect = new Rect();
			String str = Main.uiinstance.getString(R.string.use_pnum)
					+ Integer.toString(Main.uiinstance.m_curNumber);

			pgpaint.setTextSize(m_oneCardX / 4);

			pgpaint.getTextBounds(str, 0, str.length(), rect);

			// Right-aligns the text with a 2 px margin. For example, with m_right = 800 and a text
			// width of 60, the text starts at x = 738, on a baseline 2 px above m_bottom.
			pgg.drawText(str, (m_right - (rect.right - rect.left + 2)),
					m_bottom - 2, pgpaint);
		}
	}

	/**
	 * Precondition: index < MAX_CARD_COUNT and ilist in 0..7, or the read leaves the column or the
	 * array.
	 */
	byte GetCard(int ilist, int index) {
		return m_Cards[index + ilist * MAX_CARD_COUNT];
	}

	void PaintAList(Canvas pgg, int ilist) {

		// The count from m_ui only sets the spacing; the loop below stops independently at the
		// first empty byte.
		int p = m_ui.GetCardCount(ilist);
		int oneCardStep = m_oneCardY;
		// With no cards the step stays m_oneCardY, which also avoids dividing by zero.
		if (p > 0) {

			if (Main.uiinstance.bisViewkg)
				oneCardStep = ((m_bottom - m_top) - m_topHeight - m_topHeight
						/ 2)
						/ p;
			else
				oneCardStep = ((m_bottom - m_top - 12) - m_topHeight - (m_topHeight - m_oneCardY))
						/ p;
			// The step is capped, so short columns keep full spacing and only long columns are
			// squeezed. For example, a height of 800, m_topHeight = 150 and p = 10 with bisViewkg
			// give (800 - 150 - 75) / 10 = 57, which stays 57 when m_oneCardY is 60 and becomes 40
			// when it is 40.
			if (oneCardStep > m_oneCardY) {
				oneCardStep = m_oneCardY;
			}
		}

		// Stops at the first empty position or after 20 entries, whichever comes first.
		for (int i = 0; i < MAX_CARD_COUNT && GetCard(ilist, i) != FREE_NONE; ++i) {
			int card_img = m_ui.GetImgIndex(GetCard(ilist, i));
			// An unmapped card stops the rest of this column, whereas PaintMidAndTo only skips
			// that one slot.
			if (card_img == -1)
				return;
			int x = m_left + m_oneCardX * ilist;
			// Cards start 2 px below the top row, each step further down, so later cards overlap
			// earlier ones.
			int y = m_topHeight + 2 + m_top + i * oneCardStep;
			// Subtracts 1 because m_selY = 0 refers to the top row, so m_selY = 3 selects the card
			// at i = 2.
			if ((ilist == m_selX) && (i == (m_selY - 1))) {
				PaintFanACard(pgg, card_img, x, y);
			} else
				PaintACard(pgg, card_img, x, y);
		}
	}

	/**
	 * Draws the eight top-row cards at y = m_top + 1; the +1 in the paint methods places them at
	 * m_top + 2, the top of the slot outlines.
	 */
	void PaintMidAndTo(Canvas pgg) {
		for (int i = 0; i < 8; i++) {
			if (m_MidCards[i] != FREE_NONE) {
				int card_img = m_ui.GetImgIndex(m_MidCards[i]);
				if (card_img == -1)
					continue;
				int x = m_left + m_oneCardX * i;
				int y = m_top + 1;

				// A top-row card is selected only when m_selY is 0 and m_selX matches its column.
				if (i == m_selX && m_selY == 0) {
					PaintFanACard(pgg, card_img, x, y);
				} else
					PaintACard(pgg, card_img, x, y);
			}
		}
	}

	/**
	 * Outlines the eight top-row slots, each inset 1 px from its neighbours, using a 2 px stroke.
	 */
	void PaintBase(Canvas pgg) {
		Rect rectLine;

		pgpaint.setStrokeWidth(2);
		pgpaint.setStyle(android.graphics.Paint.Style.STROKE);

		for (int i = 0; i < 8; i++) {
			if (i < 4)
				pgpaint.setColor(0xFF006F00);
			else
				pgpaint.setColor(0xFF006F00);

			rectLine = new Rect(m_left + m_oneCardX * i + 1, m_top + 2,
					m_left + m_oneCardX * (i + 1) - 1, m_top + m_topHeight);

			pgg.drawRect(rectLine, pgpaint);
		}
		// Separator between the two groups of four slots
		pgpaint.setColor(0xFFFF8000);
		// A 2 px wide rectangle centred on the boundary between slots 3 and 4, drawn after the
		// outlines so it lies on top of them.
		pgg.drawRect(new Rect(m_left + m_oneCardX * (4) - 1, m_top + 2,
				m_left + m_oneCardX * (4) + 1, m_top + 2 + m_topHeight - 1),
				pgpaint);
	}

	/**
	 * Refreshes every value the painting methods use. m_Cards and m_MidCards are passed to m_ui to
	 * be filled in place, and the painting methods read only these arrays and the cached fields.
	 */
	private void ReadBase() {
		m_oneCardX = m_ui.GetOneCardX();
		m_oneCardY = m_ui.GetOneCardY();
		m_topHeight = m_ui.GetTopHeight();
		m_selX = m_ui.GetSelX();
		m_selY = m_ui.GetSelY();
		m_ui.GetCards(m_Cards);
		m_ui.GetMidCards(m_MidCards);
	}
}
