/*
 * Gson deserializer for list-typed fields: it turns a JSON array into an ArrayList whose elements
 * are deserialized as the list's first type argument. An array holding only one empty array, or a
 * type with no type arguments, gives null. Empty arrays among the elements are dropped.
 */
package com.gi.laquiniela.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListDeserializer implements JsonDeserializer<Object> {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return readList(json, typeOfT, context);
	}

	public List<?> readList(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		List<Object> list = new ArrayList<Object>();
		// The cast expects a JSON array; any other element throws ClassCastException.
		JsonArray jsonArray = (JsonArray) json;
		// un array que solo contiene un array vacío se trata como nulo
		boolean isArrayEmpty = jsonArray.size() == 1 && jsonArray.get(0).isJsonArray() && ((JsonArray) jsonArray.get(0)).size() == 0;
		if (!isArrayEmpty) {
			// typeOfT must be a ParameterizedType such as List<Match>, or this cast throws.
			Type[] args = ((ParameterizedType) typeOfT).getActualTypeArguments();
			if (args!= null && args.length > 0) {
				// E.g. [[], {}, []] gives a one-element list, [[]] gives null and [] gives an
				// empty list.
				for (JsonElement element : jsonArray) {
					// se ignoran los elementos que son arrays vacíos
					if (element instanceof JsonArray && ((JsonArray) element).size() == 0) {
						continue;
					}
					list.add(context.deserialize(element, args[0]));
				}
			} else {
				list = null;
			}
		} else {
			list = null;
		}
		return list;
	}
}
