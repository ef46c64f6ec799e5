/*
 * Immutable font description that becomes an AWT Font and round-trips through data streams. The
 * flags bold and italic are packed into Font.BOLD and Font.ITALIC bits by style(), which write,
 * toFont and hashCode use. write and read must keep one field order: presence flag, family, style,
 * size.
 */
package dk.garsanix.nanomap.geom;

import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Description of a font: family, bold, italic and size.
 */
public final class FontSpec {

	/** plain sans-serif */
	public static final FontSpec DEFAULT = of(Font.SANS_SERIF, Font.PLAIN);

	private final String family;
	private final boolean bold;
	private final boolean italic;
	private final int size;

	public FontSpec(String family, boolean bold, boolean italic, int size) {
		this.family = family;
		this.bold = bold;
		this.italic = italic;
		this.size = size;
	}

	/**
	 * @param family font family
	 * @param awtStyle {@link Font#BOLD} and {@link Font#ITALIC} bits
	 */
	public static FontSpec of(String family, int awtStyle) {
		// Specs made here always get size 12; style bits other than BOLD and ITALIC are dropped.
		return new FontSpec(family, (awtStyle & Font.BOLD) != 0, (awtStyle & Font.ITALIC) != 0, 12);
	}

	public String family() {
		return family;
	}

	/** Returns the {@link Font#BOLD} and {@link Font#ITALIC} bits. */
	public int style() {
		return (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
	}

	public int getSize() {
		return size;
	}

	/**
	 * The size argument is used, not the stored size.
	 */
	public Font toFont(int size) {
		return new Font(family, style(), size);
	}

	public static void write(DataOutputStream out, FontSpec spec) throws IOException {
		out.writeBoolean(spec != null);
		if (spec != null) {
			// A null family is written as an empty string, so it reads back non-null and the copy
			// then fails equals.
			out.writeUTF(spec.family != null ? spec.family : "");
			out.writeInt(spec.style());
			out.writeInt(spec.size);
		}
	}

	public static FontSpec read(DataInputStream in) throws IOException {
		if (!in.readBoolean())
			return null;
		String family = in.readUTF();
		int style = in.readInt();
		int size = in.readInt();
		return new FontSpec(family, (style & Font.BOLD) != 0, (style & Font.ITALIC) != 0, size);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FontSpec)) return false;
		FontSpec that = (FontSpec) o;
		return bold == that.bold && italic == that.italic && size == that.size
				&& (family != null ? family.equals(that.family) : that.family == null);
	}

	@Override
	public int hashCode() {
		// Hashing style() instead of the two flags still matches equals, since each flag maps to
		// its own bit.
		int result = family != null ? family.hashCode() : 0;
		result = 31 * result + style();
		return 31 * result + size;
	}
}
