/*
 * FreeCell game engine for com.lemon.freecall.king.Main (libdongyanmengfreecall).
 * Holds the one board, deals by number, turns touches into moves, plays safe
 * automatic moves to the foundations, detects win / dead end and keeps an undo
 * history. Card byte = suit * 13 + rank (1..52), suits: spades, hearts, clubs,
 * diamonds (hearts and diamonds are red), 0 = no card.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_lemon_freecall_king_Main_##name
#define MAXC 20 /* cards per column */

typedef struct {
	unsigned char col[8][MAXC]; /* index 0 is the card dealt first (drawn on top) */
	unsigned char cnt[8];
	unsigned char mid[8]; /* 0-3 free cells, 4-7 top card of each foundation */
} Board;

static Board bd;
static Board *hist; /* undo history: board before each recorded move */
static int nhist, caphist;

static int L, T, R, B, oneX, oneY, topH;
static int selected, selX, selY; /* selY 0: free cell selX, else column selX */
static int pending = -1;         /* target column of a pending move to an empty column */
static int want;                 /* cards the last attempted move wanted to carry */

static int rank(int c) { return (c - 1) % 13 + 1; }
static int suit(int c) { return (c - 1) / 13; }
static int red(int c) { return suit(c) & 1; }

/* card lo may lie on card hi in a column */
static int follows(int lo, int hi)
{
	return lo && hi && rank(lo) + 1 == rank(hi) && red(lo) != red(hi);
}

static int lastOf(int fc, int i)
{
	if (fc)
		return bd.mid[i];
	return bd.cnt[i] ? bd.col[i][bd.cnt[i] - 1] : 0;
}

static void dropLast(int fc, int i)
{
	if (fc)
		bd.mid[i] = 0;
	else
		bd.cnt[i]--;
}

static int emptyFree(void)
{
	int i, n = 0;
	for (i = 0; i < 4; i++)
		n += !bd.mid[i];
	return n;
}

static int emptyCols(int except)
{
	int i, n = 0;
	for (i = 0; i < 8; i++)
		n += !bd.cnt[i] && i != except;
	return n;
}

/* how many cards may move as one run; except = target column not counted */
static int canMove(int except) { return (emptyFree() + 1) << emptyCols(except); }

/* length of the movable run at the end of column i */
static int runLen(int i)
{
	int n = bd.cnt[i], k = 1;
	if (!n)
		return 0;
	while (k < n && follows(bd.col[i][n - k], bd.col[i][n - k - 1]))
		k++;
	return k;
}

/* rank reached on the foundation of suit k */
static int foundRank(int k)
{
	int i;
	for (i = 4; i < 8; i++)
		if (bd.mid[i] && suit(bd.mid[i]) == k)
			return rank(bd.mid[i]);
	return 0;
}

/* card c may go onto foundation slot s */
static int fits(int s, int c)
{
	return bd.mid[s] ? rank(c) > 1 && bd.mid[s] == c - 1 : rank(c) == 1;
}

/* foundation slot card c may go to, -1 if none (an ace takes the first empty one) */
static int foundSlot(int c)
{
	int i;
	for (i = 4; i < 8; i++)
		if (fits(i, c))
			return i;
	return -1;
}

static void push(void)
{
	if (nhist == caphist) {
		caphist = caphist ? caphist * 2 : 256;
		hist = realloc(hist, caphist * sizeof(Board));
	}
	hist[nhist++] = bd;
}

/* move the last n cards of the source (free cell or column) onto column d */
static void moveRun(int fc, int s, int n, int d)
{
	if (fc) {
		bd.col[d][bd.cnt[d]++] = bd.mid[s];
		bd.mid[s] = 0;
	} else {
		memcpy(&bd.col[d][bd.cnt[d]], &bd.col[s][bd.cnt[s] - n], n);
		bd.cnt[d] += n;
		bd.cnt[s] -= n;
	}
}

static void unselect(void)
{
	selected = 0;
	pending = -1;
}

static void clearAll(void)
{
	memset(&bd, 0, sizeof bd);
	nhist = 0;
	unselect();
	want = 0;
}

JNIEXPORT void JNICALL FN(SetCanPaint)(JNIEnv *env, jobject thiz, jint l, jint t, jint r, jint b)
{
	int cardH;
	L = l; T = t; R = r; B = b;
	oneX = (r - l) / 8;
	cardH = oneX * 145 / 104;
	topH = cardH + 2;
	oneY = cardH / 3;
	if (oneY < 1)
		oneY = 1;
}

JNIEXPORT jint JNICALL FN(GetOneCardX)(JNIEnv *env, jobject thiz) { return oneX; }
JNIEXPORT jint JNICALL FN(GetOneCardY)(JNIEnv *env, jobject thiz) { return oneY; }
JNIEXPORT jint JNICALL FN(GetTopHeight)(JNIEnv *env, jobject thiz) { return topH; }

/* deal number n: linear congruential shuffle, dealt round-robin into the columns */
JNIEXPORT void JNICALL FN(Begin)(JNIEnv *env, jobject thiz, jint n)
{
	static const unsigned char suitOf[4] = { 2, 3, 1, 0 }; /* clubs, diamonds, hearts, spades */
	unsigned char deck[52];
	unsigned int seed = (unsigned int)n;
	int i, j, left;

	clearAll();
	for (i = 0; i < 52; i++)
		deck[i] = suitOf[i % 4] * 13 + i / 4 + 1;
	for (i = 0, left = 52; i < 52; i++, left--) {
		seed = (seed * 214013u + 2531011u) & 0x7fffffff;
		j = (seed >> 16) % left;
		bd.col[i % 8][bd.cnt[i % 8]++] = deck[j];
		deck[j] = deck[left - 1];
	}
}

JNIEXPORT void JNICALL FN(ClearCards)(JNIEnv *env, jobject thiz) { clearAll(); }

JNIEXPORT void JNICALL FN(GetCards)(JNIEnv *env, jobject thiz, jbyteArray values)
{
	jbyte buf[8 * MAXC];
	int i;
	memset(buf, 0, sizeof buf);
	for (i = 0; i < 8; i++)
		memcpy(buf + i * MAXC, bd.col[i], bd.cnt[i]);
	(*env)->SetByteArrayRegion(env, values, 0, 8 * MAXC, buf);
}

JNIEXPORT void JNICALL FN(GetMidCards)(JNIEnv *env, jobject thiz, jbyteArray values)
{
	(*env)->SetByteArrayRegion(env, values, 0, 8, (jbyte *)bd.mid);
}

JNIEXPORT jint JNICALL FN(GetCardCount)(JNIEnv *env, jobject thiz, jint i)
{
	return i >= 0 && i < 8 ? bd.cnt[i] : 0;
}

/* image order: ranks 2..13 at (r - 2) * 4 + suit, aces at 48 + suit */
JNIEXPORT jint JNICALL FN(GetImgIndex)(JNIEnv *env, jobject thiz, jbyte b)
{
	int c = b;
	if (c < 1 || c > 52)
		return -1;
	return rank(c) == 1 ? 48 + suit(c) : (rank(c) - 2) * 4 + suit(c);
}

JNIEXPORT jboolean JNICALL FN(HasSelected)(JNIEnv *env, jobject thiz) { return selected ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jint JNICALL FN(GetSelX)(JNIEnv *env, jobject thiz) { return selected ? selX : -1; }
JNIEXPORT jint JNICALL FN(GetSelY)(JNIEnv *env, jobject thiz) { return selected ? selY : -1; }
JNIEXPORT jint JNICALL FN(GetWantMoveCount)(JNIEnv *env, jobject thiz) { return want; }

JNIEXPORT jint JNICALL FN(ClearWantMoveCount)(JNIEnv *env, jobject thiz)
{
	want = 0;
	return 0;
}

JNIEXPORT jint JNICALL FN(GetCanMoveCount)(JNIEnv *env, jobject thiz) { return canMove(pending); }

JNIEXPORT jboolean JNICALL FN(CheckMoveListToEmpty)(JNIEnv *env, jobject thiz)
{
	return pending >= 0 ? JNI_TRUE : JNI_FALSE;
}

/*
 * A touch. With nothing selected it picks up a free cell card or a column's
 * movable run (returns 1). With a selection it tries to put it down there and
 * returns the number of cards moved, 0 when nothing moved.
 */
JNIEXPORT jint JNICALL FN(PutDown)(JNIEnv *env, jobject thiz, jint x, jint y)
{
	int slot, top, fc, s, c, n, i;

	pending = -1;
	want = 0;
	if (oneX < 1)
		return 0;
	slot = (x - L) / oneX;
	slot = slot < 0 ? 0 : slot > 7 ? 7 : slot;
	top = y < T + topH;

	if (!selected) {
		if (top ? slot >= 4 || !bd.mid[slot] : !bd.cnt[slot])
			return 0;
		selected = 1;
		selX = slot;
		selY = top ? 0 : bd.cnt[slot];
		return 1;
	}

	fc = selY == 0;
	s = selX;
	if (top == fc && slot == s) {
		unselect();
		return 0;
	}
	c = lastOf(fc, s);

	if (top) { /* free cell or foundation: the source's last card only */
		if (slot < 4 ? bd.mid[slot] != 0 : !fits(slot, c)) {
			unselect();
			return 0;
		}
		push();
		bd.mid[slot] = c;
		dropLast(fc, s);
		unselect();
		return 1;
	}

	n = fc ? 1 : runLen(s);
	if (!bd.cnt[slot]) { /* empty column: ask how many to move */
		pending = slot;
		want = n;
		return 0;
	}

	unselect();
	for (i = n; i > 0; i--) /* i cards from the end of the source */
		if (follows(fc ? bd.mid[s] : bd.col[s][bd.cnt[s] - i], lastOf(0, slot)))
			break;
	if (!i)
		return 0;
	if (i > canMove(-1)) {
		want = i;
		return 0;
	}
	if (bd.cnt[slot] + i > MAXC)
		return 0;
	push();
	moveRun(fc, s, i, slot);
	return i;
}

/* finish a pending move to an empty column: the whole allowed run or one card */
JNIEXPORT jint JNICALL FN(DoCheckOverToEmpty)(JNIEnv *env, jobject thiz, jboolean all)
{
	int n, can, d = pending;

	if (d < 0 || !selected)
		return 0;
	can = canMove(d);
	n = all ? (selY ? runLen(selX) : 1) : 1; /* the run noted in want */
	if (n > can)
		n = can;
	push();
	moveRun(selY == 0, selX, n, d);
	unselect();
	want = 0;
	return n;
}

/* one safe automatic move to a foundation */
JNIEXPORT jboolean JNICALL FN(AutoTo)(JNIEnv *env, jobject thiz)
{
	int i, fc, s, c, f, r, k;

	for (i = 0; i < 12; i++) {
		fc = i < 4;
		s = fc ? i : i - 4;
		c = lastOf(fc, s);
		if (!c || (f = foundSlot(c)) < 0)
			continue;
		r = rank(c);
		k = suit(c);
		if (r > 2 && (foundRank((k + 1) & 3) < r - 1 || foundRank((k + 3) & 3) < r - 1))
			continue;
		push();
		bd.mid[f] = c;
		dropLast(fc, s);
		if (selected && fc == (selY == 0) && s == selX)
			unselect();
		return JNI_TRUE;
	}
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(IsSucceed)(JNIEnv *env, jobject thiz)
{
	int i;
	for (i = 4; i < 8; i++)
		if (!bd.mid[i] || rank(bd.mid[i]) != 13)
			return JNI_FALSE;
	return JNI_TRUE;
}

/* cards are left in play but no legal move remains */
JNIEXPORT jboolean JNICALL FN(IsNoWay)(JNIEnv *env, jobject thiz)
{
	int i, d, k, n, can, inPlay = 0;

	for (i = 0; i < 8; i++)
		inPlay += bd.cnt[i] + (i < 4 && bd.mid[i]);
	if (!inPlay || emptyFree() || emptyCols(-1))
		return JNI_FALSE;
	can = canMove(-1);
	for (i = 0; i < 12; i++) /* anything to a foundation */
		if (foundSlot(lastOf(i < 4, i < 4 ? i : i - 4)) >= 0)
			return JNI_FALSE;
	for (d = 0; d < 8; d++) {
		for (i = 0; i < 4; i++) /* free cell card onto a column */
			if (follows(bd.mid[i], lastOf(0, d)))
				return JNI_FALSE;
		for (i = 0; i < 8; i++) { /* part of a run onto another column */
			if (i == d)
				continue;
			n = runLen(i);
			for (k = 1; k <= n && k <= can; k++)
				if (follows(bd.col[i][bd.cnt[i] - k], lastOf(0, d)))
					return JNI_FALSE;
		}
	}
	return JNI_TRUE;
}

/* undo the last recorded move */
JNIEXPORT jboolean JNICALL FN(DoBack)(JNIEnv *env, jobject thiz)
{
	if (!nhist)
		return JNI_FALSE;
	bd = hist[--nhist];
	unselect();
	want = 0;
	return JNI_TRUE;
}
