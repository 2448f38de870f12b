package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;

final class EmptyResultListenerOne implements a{

	@Override
	public void a(boolean success, int ecode, VolleyError err) {}
	
}
