/*
 * Generic list, collection and map helpers with no shared state.
 */
package es.zalmetro.skywars.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ListUtils {

    public static <T> List<List<T>> chopped(List<T> list, final int L) {
        List<List<T>> parts = new ArrayList<>();
        final int N = list.size();
        // L must be positive; each part is a copy, so [a,b,c,d,e] with L = 2 gives [a,b], [c,d],
        // [e].
        for (int i = 0; i < N; i += L) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(N, i + L))));
        }
        return parts;
    }

    public static String serializeString(Collection<?> list, String spliter) {
        StringBuilder builder = new StringBuilder();
        for(Object u : list) {
            builder.append(spliter).append(u);
        }
        // A separator goes before every element and the first one is then removed, quoted so it
        // matches literally: [a, b] with "," builds ",a,b" and returns "a,b".
        return builder.toString().replaceFirst(Pattern.quote(spliter),"");
    }

    public static <E,V> E getKeyByValue(Map<E, V> map, V value){
        for(E key : map.keySet()){
            if(map.get(key).equals(value)) return key;
        }
        return null;
    }}
