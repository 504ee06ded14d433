package orion.acquila.libra.core;

/** The ELF section types ArchiveReader looks for, by their sh_type code. */
public enum SectionType {
    PRIMARY_INDEX(2), NAME_TABLE(3), SECONDARY_INDEX(11), OTHER(-1);

    private final int code;

    SectionType(int code) {
        this.code = code;
    }

    // SHT_SYMTAB (2) and SHT_DYNSYM (11) hold symbols, SHT_STRTAB (3) names; any other code is OTHER.
    public static SectionType forCode(int code) {
        for (SectionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return OTHER;
    }
}
