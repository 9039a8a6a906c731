/*
 * Holds an extension pair compared by value, so equal pairs count once in hash-based sets.
 */
package com.priredor.synchronizer;

import java.util.Objects;

/**
 * A file extension to copy ("in") and the extension that the copy gets ("out").
 */
public class ExtensionTransform {

    final String in;
    final String out;

    /**
     * Copies keep their extension, e.g. essl stays essl.
     */
    public ExtensionTransform(String extension) {
        this(extension, extension);
    }

    public ExtensionTransform(String in, String out) {
        this.in = in;
        this.out = out;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExtensionTransform)) {
            return false;
        }
        ExtensionTransform other = (ExtensionTransform) o;
        return in.equals(other.in) && out.equals(other.out);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal pairs hash alike.
        return Objects.hash(in, out);
    }

}
