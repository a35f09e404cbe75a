/*
 * Builds a character trie of words in a static map that all instances share. Each character key
 * maps to a child HashMap, and a child holding the key endMarker (char 1, with a null value) marks
 * that a word ends at that character. loadWordList reads the word list from an asset file, one
 * word per line. getInstance builds the trie once, and later calls ignore their argument.
 */
package com.mirilia.message.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WordFilter {
    private final char endMarker = 1;
    private final String separators = "\u00a3\u00a5\uff05&";
    /**
     * Raw HashMap values let each node hold both character children and the end marker.
     */
    private static Map<Character, HashMap> trieRoot = new HashMap<Character, HashMap>(1024);
    private static WordFilter instance = null;
    private ArrayList<String> words = new ArrayList<String>();

    private WordFilter(ArrayList<String> words) {
        this.words = words;
        buildTrie();
    }

    public static WordFilter getInstance(ArrayList<String> words) {
        if (instance == null) {
            instance = new WordFilter(words);
        }
        return instance;
    }

    public static ArrayList<String> loadWordList(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // Reads with the platform default charset. Any exception is printed and the lines read
            // so far are returned. Blank lines become empty strings, which buildTrie skips.
            InputStream inStream = context.getResources().getAssets().open("txt/wordfilter.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
            String str;
            while ((str = br.readLine()) != null) {
                list.add(str.trim());
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void buildTrie() {
        // Appends one fixed extra word to the list passed to the constructor, which is the
        // caller's own list. Each call inserts into the same static trie.
        words.add("sb");
        for (String word : words) {
            char[] chars = word.trim().toCharArray();
            int wordSize = chars.length;
            if (wordSize > 0) {
                Map<Character, HashMap> root = trieRoot;
                // Walks or creates nodes for every character but the last. Inserting "ab" and then
                // "abc" yields a -> b -> {END, c -> {END}}, so both words end inside one branch.
                for (int i = 0; i < wordSize - 1; i++) {
                    HashMap<Character, HashMap> child = root.get(chars[i]);
                    if (child == null) {
                        // The initial capacity halves with depth and has a floor of 2: 16 at depth
                        // 0, then 8, 4 and 2, and 2 again at depth 5, where 16/32 = 0.5.
                        int size = (int) Math.max(2, 16 / Math.pow(2, i));
                        child = new HashMap(size);
                        root.put(chars[i], child);
                    }
                    root = child;
                }

                HashMap<Character, HashMap> lastChild = root.get(chars[wordSize - 1]);
                if (lastChild == null) {
                    int size = (int) Math.max(2, 16 / Math.pow(2, wordSize - 1));
                    lastChild = new HashMap(size);
                    lastChild.put(endMarker, null);
                    root.put(chars[wordSize - 1], lastChild);
                } else {
                    // A word that is a prefix of one already inserted only gains the marker on an
                    // existing node. A repeated word puts the same marker again and changes
                    // nothing.
                    lastChild.put(endMarker, null);
                }
            }
        }
    }

}
