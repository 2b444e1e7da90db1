package unnamed;

final class ArabicShaper {
    private static final String MIRRORED = "()[]{}\u00ab\u00bb";

    /**
     * Picks the contextual form of each character and optionally reorders directional runs.
     */
    public static void shape(ShapeTable table, char[] image, Glyph[] text, GlyphData[] glyphs, GlyphData[] attribs, boolean rtl, boolean reorder) {
        ShapeEntry p = null;
        ShapeEntry pp = null;
        int nTransparent = 1;

        for (int i = 0; i < text.length; i++) {
            final ShapeEntry next;
            ShapeEntry e = (ShapeEntry)table.shapes.get(new Character(image[i]));
            if (e != null) {
                if (p != null && e.type != 0) {
                    if (e.initial != null || e.finalForm != null) {
                        if (i > 1 && p != null && p.finalForm != null && pp != null && (pp.medial != null || pp.finalForm != null)) {
                            text[i - nTransparent] = p.finalForm;
                        } else if (p.medial != null) {
                            text[i - nTransparent] = p.medial;
                        } 

                        if (p.finalForm != null || p.medial != null) {
                            if (e.initial != null) {
                                text[i] = e.initial;
                            } else {
                                text[i] = e.finalForm;
                            }
                        } else {
                            text[i] = e.isolated;
                        }
                    } else {
                        text[i] = e.isolated;
                    }
                } else {
                    text[i] = e.isolated;
                }
                
                if (e.type == 0) {
                    nTransparent++;
                    
                } else {
                    nTransparent = 1;
                    pp = p;
                    p = e;

                }
            } else {
                next = (ShapeEntry)table.shapes.get(new Character('\u0001'));
                text[i] = next.isolated;

                pp = p;
                p = next;
            }
        }
        
        if (reorder) {
           Glyph[] copy = 
                new Glyph[text.length];
            System.arraycopy(text, 0, copy, 0, text.length);
            
            if (rtl) {
                shapeRun(table, copy, text, glyphs, attribs,
                    0, text.length, 1, -1, rtl);
                    
                for (int iter = 0; iter < text.length; iter++) {
                    text[iter] = mirror(table, text[iter]);
                }

            } else {
                shapeRun(table, copy, text, glyphs, attribs,
                    0, text.length, 2, -1, rtl);
            }
        }
    }

    /**
     * The glyph of the paired bracket, for brackets in right-to-left order.
     */
    private static Glyph mirror(ShapeTable table, Glyph glyph) {
        int i = MIRRORED.indexOf(glyph.character);
        return i < 0 ? glyph : ((ShapeEntry)table.shapes.get(new Character(MIRRORED.charAt(i ^ 1)))).isolated;
    }

    /**
     * Reverses the runs whose type matches the given direction, copying the rest unchanged.
     */
    private static void shapeRun(final ShapeTable table, final Glyph[] orig, final Glyph[] shaped, final GlyphData[] eorig, final GlyphData[] eshaped, final int from, final int to, int direction, final int unused, final boolean rtl) {
        int left_start = (rtl) ? 2 : 1;

        int i = -1;
        int ppl = 0;

        for (int count = from; count <= to; count++) {
            int length = 0;
            if (count < to) {
                final Glyph shape = orig[count];
                length = shape.shape.type;
            }

            int start = length;

            for (int c = count; c < to; c++) {
                if ((orig[c].shape.type & 0xc) == 0) {
                    start = orig[c].shape.type;
                    break;
                }
            }

            if (count == to || length == 16 || ((length & direction) <= 0 && ((length & 0x4) <= 0 || (left_start & direction) <= 0) && ((length & 0x8) <= 0 || left_start != direction || start != direction))) {
                if (i >= 0) {
                    int j = i;
                    int k = count - 1;

                    while (j < count) {
                        shaped[j] = mirror(table, orig[k]);
                        if (eshaped != null) {
                            eshaped[j] = eorig[k];
                        }
                        j++;
                        k--;
                    }

                    if (count < to) {
                        shaped[count] = orig[count];
                        if (eorig != null) {
                            eshaped[count] = eorig[count];
                        }
                    }

                } else if (count == to) {
                    for (int iter = ppl; iter < to; iter++) {
                        shaped[iter] = orig[iter];
                        if (eorig != null) {
                            eshaped[iter] = eorig[iter];
                        }
                    }

                } else {
                    shaped[count] = orig[count];
                    if (eorig != null) {
                        eshaped[count] = eorig[count];
                    }


                }

                i = -1;
                ppl = count;
            
            } else if (i == -1) {
                i = count;
            }

            if ((length & 0xc) == 0) left_start = length;
        }
    }
}
