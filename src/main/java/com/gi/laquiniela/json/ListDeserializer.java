package com.gi.laquiniela.json;

import com.google.a.i;
import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.p;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListDeserializer implements k {

	@Override
	public Object b(l json, Type typeOfT, j context) throws p {
		return readList(json, typeOfT, context);
	}

	public List<?> readList(l json, Type typeOfT, j context) throws p {
		List<Object> readList = new ArrayList<Object>();
		i jsonArray = (i) json;
		// un array que solo contiene un array vacío se trata como nulo
		boolean isArrayEmpty = jsonArray.a() == 1 && jsonArray.a(0).h() && ((i) jsonArray.a(0)).a() == 0;
		if (!isArrayEmpty) {
			// Elements are converted to the first type argument, so typeOfT must be a
			// ParameterizedType or this cast throws. With no type arguments the result is null,
			// the same as for the lone empty nested array.
			Type[] args = ((ParameterizedType) typeOfT).getActualTypeArguments();
			if (args!= null && args.length > 0) {
				for (l av : jsonArray) {
					// se ignoran los elementos que son arrays vacíos
					if (av instanceof i && ((i) av).a() == 0) {
						continue;
					}
					readList.add(context.a(av, args[0]));
				}
			} else {
				readList = null;
			}
		} else {
			readList = null;
		}
		return readList;
	}
}
