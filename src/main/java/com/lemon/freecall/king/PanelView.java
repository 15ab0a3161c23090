/*
 * Draws the game board and turns touches into moves. onTouchEvent sorts each tap into one of three
 * cases: the menu start area, a new-game prompt, or a pick or drop handed to m_ui. After each
 * successful move it calls AutoAndCheck. AutoAndCheck and onDraw form a loop: while m_bIsAuto is
 * set, each redraw makes one more automatic move and schedules another redraw. When no automatic
 * move is left, it checks for a win or a dead end and shows a dialog. Most game state lives in
 * Main, reached both through m_ui and through the static Main.uiinstance.
 */
package com.lemon.freecall.king;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lemon.freecall.king.huawei.R;

public class PanelView extends View{
	Main m_ui;
	/**
	 * Holds the board bounds used for the background rectangle and paints the cards;
	 * InitCardsImageChu is called on it when a game is first started from the menu.
	 */
	public CardPanelPaint m_Paint = new CardPanelPaint();
	// set while automatic moves are still being played
	boolean m_bIsAuto = false;
	
	public PanelView(Context context, AttributeSet set){
		super(context,set);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			// The background is decoded from resources on every draw and stretched to the board
			// rectangle m_left..m_right by m_top..m_bottom, so the cards painted next lie on top
			// of it.
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.back);
			canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(m_Paint.m_left, m_Paint.m_top, m_Paint.m_right, m_Paint.m_bottom), null);
		m_Paint.Paint(canvas);
			// keep playing automatic moves one frame at a time
			if (m_bIsAuto) {
				AutoAndCheck();
			}
			super.onDraw(canvas);
		}
	
	// plays one automatic move, otherwise checks for a win or a dead end
	public void AutoAndCheck(){
		// AutoTo returning true means one move was made. The 100 ms sleep spaces the moves, and
		// invalidate plus the flag make the next onDraw call this method again, so the chain ends
		// only when AutoTo returns false.
		if (m_ui.AutoTo()) {
			m_ui.Play(3);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			invalidate();
			m_bIsAuto = true;
		}
		else {
			m_bIsAuto = false;
			if (m_ui.IsSucceed()) {
			    m_ui.Play(5);
				// Both buttons of the win dialog call AddSucceed; only the positive one also deals
				// a new game.
				new AlertDialog.Builder(m_ui)
				.setTitle("\u53cb\u60c5\u63d0\u793a")
				.setMessage("\u606d\u559c\u60a8\uff0c\u901a\u8fc7\u672c\u5173\u3002\u662f\u5426\u518d\u6765\u4e00\u5c40\uff1f")
				.setPositiveButton("\u518d\u6765\u4e00\u5c40", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						     m_ui.Play(1);
						     m_ui.AddSucceed();
						    // Math.random() is below 1.0, so the cast gives an index from 0 to
						    // 999999.
						    int iNewIndex=(int)(Math.random()*1000000);
							m_ui.DoBegin(iNewIndex);
							m_ui.m_panelView.invalidate();
						}
					}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_ui.Play(1);
							m_ui.AddSucceed();
						}
					})
					.show();
                    Main.uiinstance.getSharedPreferences(Main.StrPublishID,
                            Context.MODE_PRIVATE).getBoolean("ysxy", false);
			}
			else if (m_ui.IsNoWay()) {
				m_ui.Play(6);
				// Both buttons of the dead-end dialog call AddFail; the positive one empties the
				// board through DoClear, the negative one restarts.
				new AlertDialog.Builder(m_ui)
				.setTitle("\u53cb\u60c5\u63d0\u793a")
				.setMessage("\u4f60\u5df2\u7ecf\u65e0\u8def\u53ef\u8d70\u4e86\uff01")
				.setPositiveButton("\u786e\u5b9a", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0,
								int arg1) {
							m_ui.Play(1);
						     m_ui.AddFail();
							m_ui.DoClear();
							m_ui.m_panelView.invalidate();
						}
					}).setNegativeButton("\u91cd\u73a9", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_ui.Play(1);
							m_ui.AddFail();
							// Passing m_bakIndex instead of a random index replays the deal kept
							// there rather than starting a new one.
							m_ui.DoBegin(m_ui.m_bakIndex);
							m_ui.m_panelView.invalidate();
						}
					}).show();
                    Main.uiinstance.getSharedPreferences(Main.StrPublishID,
                            Context.MODE_PRIVATE).getBoolean("ysxy", false);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Coordinates become fractions of the screen size kept in Main, so the start area scales
		// with resolution; for example on a 1000x2000 screen a tap at (500, 1600) gives rateW 0.5
		// and rateH 0.8, inside the start area.
		float rateW = x / Main.uiinstance.m_W;
		float rateH = y / Main.uiinstance.m_H;

		if (Main.uiinstance.Lemon.iBgIndex == -1) {
			// start button area on the main menu
            if (rateW > 0.4 && rateW < 0.6) {
                if (rateH > 0.7 && rateH < 0.99) {
                    if (!Main.uiinstance.IsLogin) {
                        Main.uiinstance.signIn();
                        Toast.makeText(Main.uiinstance, "\u8bf7\u767b\u5f55\u534e\u4e3a\u8d26\u53f7", Toast.LENGTH_LONG).show();
                    } else {
                        // isBegingGame is set once the game screen is set up, so later taps in the
                        // same area do not load sounds or card images again.
                        if(!Main.uiinstance.isBegingGame) {
                            Main.uiinstance.Lemon.LoadVoice();
                            Main.uiinstance.m_panelView.m_Paint
                                    .InitCardsImageChu();
                            Main.uiinstance.m_btnNew.setVisibility(View.VISIBLE);
                            Main.uiinstance.m_etSel.setVisibility(View.VISIBLE);
                            Main.uiinstance.MenuButton.setVisibility(View.VISIBLE);
                            Main.uiinstance.m_panelView.invalidate();
                            Main.uiinstance.isBegingGame = true;
                            boolean isDiAd = Main.uiinstance.getSharedPreferences(Main.StrPublishID, Context.MODE_PRIVATE).getBoolean("ysxy", false);
                            if (isDiAd) {
                                Main.uiinstance.huaweiAd();
                            }
                        }
                    }
                }
            }
		} else if (Main.uiinstance.Lemon.iBgIndex != -1
				&& Main.uiinstance.IsCurOver()) {
			// Once the current game is over, any tap offers a new random deal instead of trying a
			// move.
			new AlertDialog.Builder(Main.uiinstance)
					.setTitle(R.string.use_tiptitle)
					.setMessage(R.string.use_begin)
					.setPositiveButton(R.string.menu_begin,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									Main.uiinstance.Lemon.Play(1);
									 int iNewIndex=(int)(Math.random()*1000000);
									Main.uiinstance.DoBegin(iNewIndex);
									invalidate();
								}
							})
					.setNegativeButton(R.string.app_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Main.uiinstance.Lemon.Play(1);
								}
							}).show();
            }else {
			// m_isBegin false means no game is running, so the tap only calls Play(4).
			if (m_ui.m_isBegin == false) {
				m_ui.Play(4);
			} else {
				// With a card already selected the tap is a drop; PutDown returning above zero
				// means the cards were placed.
				if (m_ui.HasSelected()) {
					if (m_ui.PutDown((int) x, (int) y) > 0) {
						m_ui.Play(3);
						AutoAndCheck();
					} else {
						// moving onto an empty column
						if (m_ui.CheckMoveListToEmpty()) {
							// When more than one card would go onto the empty column the player
							// chooses: true to DoCheckOverToEmpty moves the whole list, false a
							// single card.
							if (m_ui.GetWantMoveCount() > 1) {
								// ask whether to move the whole list or a single card
								new AlertDialog.Builder(m_ui)
										.setTitle("\u53cb\u60c5\u63d0\u793a")
										.setMessage(
												"\u8bf7\u95ee\u662f\u79fb\u52a8\u5217\u8868\u8fd8\u662f\u5355\u5f20\uff1f")
										.setPositiveButton("\u5217\u8868",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														m_ui.DoCheckOverToEmpty(true);
														m_ui.m_panelView
																.invalidate();
														m_ui.Play(3);
														AutoAndCheck();
													}
												})
										.setNegativeButton("\u5355\u5f20",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														m_ui.DoCheckOverToEmpty(false);
														m_ui.m_panelView
																.invalidate();
														m_ui.Play(3);
														AutoAndCheck();
													}
												}).show();
							} else {
								m_ui.Play(3);
								m_ui.DoCheckOverToEmpty(false);
								AutoAndCheck();
							}
						} else {
							// When the list cannot be placed, the wanted count is compared with
							// the count the board allows; for example wanting 5 with 3 allowed
							// shows a message naming both numbers and moves nothing. With an
							// allowed count of 0, AutoAndCheck runs instead.
							int mvcount = m_ui.GetWantMoveCount();
							int CanMoveCount = m_ui.GetCanMoveCount();
							if (CanMoveCount > 0) {
								if (mvcount > CanMoveCount) {
									m_ui.Play(4);
									new AlertDialog.Builder(m_ui)
											.setTitle("\u53cb\u60c5\u63d0\u793a")
											.setMessage(
													"\u4f60\u60f3\u8981\u79fb\u52a8"
															+ mvcount
															+ "\u5f20\uff0c\u4f46\u60a8\u53ea\u80fd\u79fb\u52a8"
															+ CanMoveCount
															+ "\u5f20\uff0c\u79fb\u52a8\u5931\u8d25\uff01")
											.setPositiveButton(
													"\u786e\u5b9a",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													}).show();
								}
							} else {
								AutoAndCheck();
							}
						}
					}

				} else {
					// With nothing selected PutDown acts as a pick; a result of 0 means nothing
					// was picked up, and only Play(2) is called.
					if (m_ui.PutDown((int) x, (int) y) == 0) {
						m_ui.Play(2);
					} else {
						AutoAndCheck();
					}
				}
				// Redraws after every tap in a running game so the selection or move shows at
				// once.
				invalidate();
			}
		}
		return super.onTouchEvent(event);
	}

}
