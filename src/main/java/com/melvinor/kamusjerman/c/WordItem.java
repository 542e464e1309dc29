package com.melvinor.kamusjerman.c;

/**
 * One row of kata_jerman: its id, and the word and meaning in the order the list shows them.
 */
public class WordItem {
    /**
     * These are package-private, so classes in package c can set them without the setters.
     */
    String id, word, meaning;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
