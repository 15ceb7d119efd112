/*
 * Describes a generic type assembled at runtime, such as TListData<Note> from the raw type
 * TListData and the arguments {Note}, for JSON parsing. getOwnerType returns null, as for a
 * top-level class. The argument array is returned as stored.
 */
package com.elnoren.mobile.note;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] actualTypeArguments;
    final Class rawType;

    public ParameterizedTypeImpl(Type[] actualTypeArguments, Class rawType) {
        this.actualTypeArguments = actualTypeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
