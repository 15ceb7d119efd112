/*
 * Draws a vertical strip of section letters and scrolls a linked ListView to the section under the
 * finger. onSizeChanged splits the view's height into equal bands, one per entry of the alphabet
 * array. onTouchEvent maps the touch y to a band, shows that letter in the separate index TextView
 * and, through setHeaderTextAndScroll, jumps the list to the position the adapter gives for that
 * section. While the finger moves, a rounded background is drawn and the current letter is drawn
 * bold; lifting or cancelling hides both, along with the index view. setIndexView must be called
 * before any touch or showHint, because indexView is used without a null check.
 */
package com.elnoren.email.view.recipients;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.utils.DensityUtils;
import com.elnoren.email.utils.LogUtil;

public class Sidebar extends View {
	private String currentSection;
	private Context context;
	private ListView listView;
	private float sectionHeight;
	private String[] sections;
	private Paint normalPaint;
	private Paint highlightPaint;
	Paint backgroundPaint;
	private boolean pressed;
	private TextView indexView;
	private boolean hintVisible;
	RectF rect;
	float centerX;

	public void setListView(final ListView _listView) {
		this.listView = _listView;
	}

	public void setIndexView(final TextView indexView) {
		this.indexView = indexView;
	}

	/**
	 * currentSection changes only when showing; hiding keeps the last letter, which onDraw
	 * compares against on the next press.
	 */
	public void showHint(final boolean visible, final String section) {
		this.hintVisible = visible;

		if (visible) {
			currentSection = section;
			indexView.setText(currentSection);
			indexView.setVisibility(VISIBLE);
		}else{
			indexView.setVisibility(GONE);
		}
		invalidate();
	}

	public Sidebar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		sections = getResources().getStringArray(R.array.alphabet);

		normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setColor(this.getContext().getResources().getColor(R.color.elnorenBlue));
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setTextSize(DensityUtils.dip2px(context, 12));

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(this.getContext().getResources().getColor(R.color.elnorenBlue));
		highlightPaint.setTextAlign(Paint.Align.CENTER);
		highlightPaint.setTextSize(DensityUtils.dip2px(context, 12));
		highlightPaint.setFakeBoldText(true);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(this.getContext().getResources().getColor(R.color.side_bgpaint_color));
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rect = new RectF(0, 0, w, h);
		// centerX serves both as the x of the text and as the corner radius of the hint
		// background, which gives that background fully rounded ends.
		centerX = w / 2;
		// Integer division: with 26 entries and h = 530, each band is 20 px rather than 20.38. The
		// last 10 px then belong to no band, and getSectionIndex clamps touches there to the last
		// entry.
		sectionHeight = h / sections.length;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (hintVisible) {
			canvas.drawRoundRect(rect, centerX, centerX, backgroundPaint);
		}
		for (int i = sections.length - 1; i > -1; i--) {
			if (TextUtils.isEmpty(currentSection)) {
				// Each letter's baseline sits at the bottom of its band, so entry i is drawn at
				// sectionHeight * (i + 1); for example, with 20 px bands entry 0 is drawn at y =
				// 20.
				canvas.drawText(sections[i], centerX, sectionHeight * (i + 1), normalPaint);
			}else if (currentSection.equalsIgnoreCase(sections[i]) && pressed) {
				canvas.drawText(sections[i], centerX, sectionHeight * (i + 1), highlightPaint);
			} else {
				canvas.drawText(sections[i], centerX, sectionHeight * (i + 1), normalPaint);
			}
		}
	}

	private int getSectionIndex(final float y) {
		// Truncating division picks the band: y = 45 with 20 px bands gives index 2. A y above the
		// view or past the last band, from a finger dragged off the strip, is clamped to the first
		// or last entry.
		int sectionIndex = (int) (y / sectionHeight);
		if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		if (sectionIndex > sections.length - 1) {
			sectionIndex = sections.length - 1;
		}
		return sectionIndex;
	}

	private void setHeaderTextAndScroll(final MotionEvent event) {
		// Without a list nothing is updated, not even the index text.
		if (listView == null) {
			return;
		}

		try {
			final int sectionIndex = getSectionIndex(event.getY());
			currentSection = sections[sectionIndex];
			if (indexView.getVisibility() != View.VISIBLE) {
				indexView.setVisibility(View.VISIBLE);
			}
			indexView.setText(currentSection);

			// If the list adapter is not a SectionAdapter, the cast throws here, and the catch
			// below logs the error instead of letting it escape the touch handler.
			final SectionAdapter adapter = (SectionAdapter) listView.getAdapter();
			if (adapter != null) {
				final String[] adapterSections = (String[]) adapter.getSections();
				for (int i = adapterSections.length - 1; i > -1; i--) {
					// This match is case-sensitive, unlike the highlight check in onDraw. When no
					// adapter section equals the letter, the list stays where it is.
					if (adapterSections[i].equals(currentSection)) {
						listView.setSelection(adapter.getPositionForSection(i));
						return;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error("setHeaderTextAndScroll", Log.getStackTraceString(e));
		}

	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning true for down, move, up and cancel keeps the rest of the gesture's events
		// coming to this view.
		boolean handled = true;
		switch (event.getAction()) {
		// DOWN marks the press but leaves hintVisible as it was, so the rounded background appears
		// only once the finger moves.
		case MotionEvent.ACTION_DOWN:
			setHeaderTextAndScroll(event);
			pressed = true;
			indexView.setVisibility(View.VISIBLE);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			hintVisible = true;
			pressed = true;
			setHeaderTextAndScroll(event);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			hintVisible = false;
			pressed = false;
			indexView.setVisibility(View.GONE);
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			indexView.setVisibility(View.GONE);
			hintVisible = false;
			pressed = false;
			invalidate();
			break;
		default:
			handled = super.onTouchEvent(event);
			break;
		}

		return handled;
	}

}
