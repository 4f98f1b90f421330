/*
 * Gson type token that carries the generic type ArrayList<DialCode>, so dial-code JSON
 * deserializes into a typed list.
 */
package com.renlenex.onebyone.ui.voip;

import com.google.gson.reflect.TypeToken;
import com.renlenex.onebyone.data.model.DialCode;

import java.util.ArrayList;

class DialCodeTypeToken extends TypeToken<ArrayList<DialCode>>{

	final VoipInfoListener outer;

	DialCodeTypeToken(VoipInfoListener outer) {
		super();
		this.outer = outer;
	}

}
