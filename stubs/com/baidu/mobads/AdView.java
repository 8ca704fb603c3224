// Stand-in for the Baidu ad SDK's banner view, which no registry serves: it serves no ad and takes no room.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, String adPlaceId) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures 0 × 0 here, so the banner takes no room, unlike the SDK's view, which sizes
		// itself to show an ad.
		setMeasuredDimension(0, 0);
	}
}
