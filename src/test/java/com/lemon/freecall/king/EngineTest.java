/*
 * Drives the rules engine through Main's native calls on a launched activity, touching slots by
 * screen position and comparing snapshots of the whole board. The helpers keep h, a list of
 * distinct board snapshots: deal starts it, p and rec append after each move that changed the
 * board, and back pops it while checking that DoBack restores the previous snapshot. The engine's
 * undo history must therefore match exactly the moves that changed the board. Card bytes are
 * k*13+r as the GetImgIndex checks use them, so 40 is the ace of k=3.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native rules engine (play, undo, deals) called through the app's Main. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	Main m;
	List<byte[]> h = new ArrayList<>();

	@Before
	public void up() throws Exception {
		m = StartApp.launch();
	}

	@After
	public void end() {
		m.ClearCards();
	}

	byte[] s() {
		// Columns take 20 bytes each in the first 160 (column j/20, depth j%20). The eight top-row
		// slots are copied to 160..167, so slot e is index 164.
		byte[] a = new byte[168], b = new byte[8];
		m.GetCards(a);
		m.GetMidCards(b);
		System.arraycopy(b, 0, a, 160, 8);
		return a;
	}

	int t(int c) {
		int w = m.GetOneCardX();
		// Slots 0..7 are the top row and 8..15 the columns. c&7 picks the horizontal index and x
		// lands mid-card: for c=10, x is 2*w+w/2 at 10 pixels below the top area.
		return m.PutDown((c & 7) * w + w / 2, c < 8 ? 1 : m.GetTopHeight() + 10);
	}

	void deal(int n) {
		m.Begin(n);
		h.clear();
		h.add(s());
	}

	void rec() {
		// Only changed boards are recorded, so a refused move adds no entry for back to undo.
		if (!Arrays.equals(s(), h.get(h.size() - 1)))
			h.add(s());
	}

	/** touches pairs of slots (a-h top row, i-p columns), recording each board; last result */
	int p(String q) {
		int r = 0;
		for (int i = 0; i < q.length(); i += 2) {
			t(q.charAt(i) - 'a');
			r = t(q.charAt(i + 1) - 'a');
			rec();
		}
		return r;
	}

	void same() {
		assertArrayEquals(h.get(h.size() - 1), s());
	}

	void no(String q) {
		assertEquals(0, p(q));
		same();
		assertFalse(m.HasSelected());
	}

	void back() {
		assertTrue(m.DoBack());
		h.remove(h.size() - 1);
		same();
	}

	void undoAll() {
		while (h.size() > 1)
			back();
		// The dealt board itself can't be undone.
		assertFalse(m.DoBack());
	}

	/** Deals (new game, chosen number, replay): complete, sized, deterministic; image order; clear. */
	@Test
	public void deals() {
		m.Begin(5);
		byte[] a = s();
		Set<Integer> seen = new HashSet<>();
		for (int c = 0; c < 8; c++)
			assertEquals(c < 4 ? 7 : 6, m.GetCardCount(c));
		for (int j = 0; j < 168; j++) {
			int i = m.GetImgIndex(a[j]);
			if (j < 160 && j % 20 < m.GetCardCount(j / 20))
				assertTrue(i >= 0 && i < 52 && seen.add(i));
			else
				assertEquals(-1, i);
		}
		assertFalse(m.IsNoWay() || m.IsSucceed() || m.DoBack());
		m.Begin(6);
		assertFalse(Arrays.equals(a, s()));
		// Selecting column 0 and then touching slot a return 1 each.
		assertEquals(2, t(8) + t(0));
		m.Begin(5);
		// Dealing 5 again reproduces the first board and drops the undo history of deal 6.
		assertArrayEquals(a, s());
		assertFalse(m.DoBack());
		for (int k = 0; k < 4; k++) {
			assertEquals(48 + k, m.GetImgIndex((byte) (k * 13 + 1)));
			for (int r = 2; r < 14; r++)
				assertEquals((r - 2) * 4 + k, m.GetImgIndex((byte) (k * 13 + r)));
		}
		t(8);
		t(0);
		m.ClearCards();
		assertArrayEquals(new byte[168], s());
		assertFalse(m.DoBack());
	}

	/** Play and undo: free cells, columns, the run-size limit, runs onto an empty column. */
	@Test
	public void moves() {
		deal(27);
		assertEquals(0, t(0) + t(5));
		assertEquals(1, t(8));
		assertEquals(0, t(8));
		assertFalse(m.HasSelected());
		assertEquals(1, p("mb"));
		assertEquals(36, s()[161]);
		no("kb");
		no("ik");
		assertEquals(1, p("np"));
		assertEquals(9, s()[146]);
		assertEquals(2, p("jo"));
		assertEquals(1, p("md"));
		assertEquals(1, t(14));
		assertEquals(0, t(10));
		// Moving a four-card run from column 6 to column 2 is refused because only three may move,
		// and the board is left unchanged. After back() empties slot d again, the same move
		// returns 4.
		assertEquals(4, m.GetWantMoveCount());
		assertEquals(3, m.GetCanMoveCount());
		same();
		assertFalse(m.HasSelected());
		back();
		assertEquals(4, p("ok"));
		undoAll();
		deal(92);
		p("niobbdncnbnpnacm");
		for (int all = 0; all < 2; all++) {
			assertEquals(0, p("in"));
			assertTrue(m.CheckMoveListToEmpty());
			assertEquals(3, m.GetWantMoveCount());
			assertEquals(2, m.GetCanMoveCount());
			// With false, one card moves; with true, the two the engine allows move. Column 5 then
			// holds all+1 cards.
			assertEquals(all + 1, m.DoCheckOverToEmpty(all > 0));
			rec();
			assertEquals(all + 1, m.GetCardCount(5));
			assertEquals(8 - all, m.GetCardCount(0));
			if (all == 0)
				back();
		}
		undoAll();
	}

	/** Foundations: ace first, same suit upward; automatic moves wait for the other colour. */
	@Test
	public void foundations() {
		deal(17);
		no("if");
		assertEquals(1, p("pe"));
		assertEquals(40, s()[164]);
		no("ie");
		assertTrue(m.AutoTo());
		rec();
		// AutoTo moves the two (41) but not the three, which a touch still places.
		assertEquals(41, s()[164]);
		assertFalse(m.AutoTo());
		assertEquals(1, p("ie"));
		assertEquals(42, s()[164]);
		undoAll();
	}
}
