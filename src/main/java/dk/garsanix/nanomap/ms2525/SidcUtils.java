/*
 * Answers questions about a SIDC code string, mostly by testing single characters at fixed
 * positions. Hierarchy lookups go to Hierarchy, and affiliation, status, modifier and order of
 * battle are parsed by their own fromSidc methods. Several tests compare parts of the code against
 * lookupStrings and knownCodes. Both are filled once in the static initializer, before any
 * instance exists. No method checks the code's length, so a code that is too short makes charAt or
 * substring throw StringIndexOutOfBoundsException.
 */
package dk.garsanix.nanomap.ms2525;

import java.util.HashSet;
import java.util.Set;

public class SidcUtils implements SidcResolver
{
    private static SidcResolver instance;

    /**
     * Creates one shared instance on the first call and returns it on every later call.
     */
    public static SidcResolver getInstance ()
    {
        if (instance == null)
            instance = new SidcUtils ();

        return instance;
    }


    /**
     * '?' in expr matches any character. Extra characters past the end of sidc are allowed only if
     * each is '?', and they are then cut off. For example, sidc "SFG" and expr "S?G??" match. A
     * shorter expr is compared only against the start of sidc. A null expr gives false.
     */
    @Override public boolean matches (String sidc, String expr)
    {
        if (expr == null)
            return false;

        if (expr.length () > sidc.length ())
        {
            for (int i = sidc.length (); i < expr.length (); i++)
                if (expr.charAt (i) != '?')
                    return false;

            expr = expr.substring (0, sidc.length ());
        }

        for (int i = 0; i < expr.length (); i++)
        {
            char c = expr.charAt (i);
            if (c == '?')
                continue;
            if (sidc.charAt (i) != c)
                return false;
        }

        return true;
    }


    /**
     * Fills each '*' in the parent's code with the character at the same position in sidc. For
     * example, parent "S*G" and sidc "SFGP" give "SFG". Returns null when there is no element or
     * no parent.
     */
    @Override public MS2525SymbolCode getParentSymbolCode (String sidc)
    {
        HierarchyElement hierarchyElement = getHierarchyElement (sidc);
        if (hierarchyElement != null)
        {
            HierarchyElement parent = hierarchyElement.getParent ();
            if (parent != null)
            {
                StringBuilder s = new StringBuilder (parent.getSidc ());
                for (int i = 0; i < s.length (); i++)
                {
                    if (s.charAt (i) == '*')
                        s.setCharAt (i, sidc.charAt (i));
                }
                return MS2525SymbolCode.valueOf (s.toString ());
            }
        }
        return null;
    }


    @Override public HierarchyElement getHierarchyElement (String sidc)
    {
        Hierarchy hierarchy = getHierarchy (sidc);
        return hierarchy != null ? hierarchy.getElement (sidc) : null;
    }


    @Override public Hierarchy getHierarchy (String sidc)
    {
        return Hierarchy.getHierarchyBySIDC (sidc);
    }


    @Override public String getFunctionDescription (String sidc)
    {
        HierarchyElement element = getHierarchyElement (sidc);
        if (element != null)
        {
            return element.getDescription ();
        }
        else
        {
            // Fallback text when the code has no hierarchy element.
            return lookupStrings[7];
        }
    }


    @Override public String getFunctionIdentifier (String sidc)
    {
        // Six characters, from index 4 through 9, so sidc needs at least 10 characters.
        return sidc.substring (4, 10);
    }


    @Override public String getId (String sidc, String combatModifiers)
    {
        return Hierarchy.resolveSidc (sidc, combatModifiers);
    }


    @Override public Affiliation getAffiliation (String sidc)
    {
        return Affiliation.fromSidc (sidc);
    }


    @Override public Status getStatus (String sidc)
    {
        return Status.fromSidc (sidc);
    }


    @Override public SymbolModifier getSymbolModifier (String sidc)
    {
        return SymbolModifier.fromSidc (sidc);
    }


    @Override public boolean isStatusPlanned (String sidc)
    {
        return sidc.charAt (3) == 'A';
    }


    @Override public boolean isSimulated (String sidc)
    {
        return false;
    }


    @Override public boolean isHostileLike (String sidc)
    {
        char identity = sidc.charAt (1);
        // True when the identity character at index 1 appears anywhere in the lookup string.
        return lookupStrings[1].indexOf (identity) >= 0;
    }


    @Override public boolean isFriendlyLike (String sidc)
    {
        char identity = sidc.charAt (1);
        return lookupStrings[8].indexOf (identity) >= 0;
    }


    @Override public boolean isCivilianOOB (String sidc)
    {
        return sidc.charAt (14) == 'C';
    }


    /**
     * Task force, feint dummy and headquarters all read index 10, and only for codes starting with
     * 'S' or 'O'. Their letters overlap: 'D' makes all three true, 'B' means task force and
     * headquarters, 'C' means feint dummy and headquarters, and 'G' means task force and feint
     * dummy.
     */
    @Override public boolean isTaskForce (String sidc)
    {
        char c = sidc.charAt (0);
        if (c != 'S'  &&  c != 'O')
            return false;

        c = sidc.charAt (10);
        return c == 'B'  ||  c == 'D'  ||  c == 'E'  ||  c == 'G';
    }


    @Override public boolean isFeintDummy (String sidc)
    {
        char c = sidc.charAt (0);
        if (c != 'S'  &&  c != 'O')
            return false;

        c = sidc.charAt (10);
        return 
               c == 'C'  ||  c == 'D'  || c == 'F'  ||  c == 'G' ||
               sidc.indexOf (lookupStrings[5], 10) > -1;
    }


    @Override public boolean isHeadQuarter (String sidc)
    {
        char c = sidc.charAt (0);
        if (c != 'S'  &&  c != 'O')
            return false;

        c = sidc.charAt (10);
        return c == 'A'  ||  c == 'B'  ||  c == 'C'  || c == 'D'  ||  
               getFunctionIdentifier (sidc).equals (lookupStrings[4]);
    }


    @Override public boolean isOwnTrack (String sidc)
    {
        if (sidc.charAt (0) != 'S')
            return false;

        if (sidc.charAt (2) != 'S')
            return false;

        if (!getFunctionIdentifier (sidc).equals (lookupStrings[2]))
            return false;

        return true;
    }


    @Override public boolean isInstallation (String sidc)
    {
        // Only the WARFIGHTING hierarchy counts. After that, either 'I' at index 4 or 'H' at index
        // 10 is enough.
        if (getHierarchy (sidc) != Hierarchy.WARFIGHTING)
            return false;

        if (sidc.charAt (4) == 'I')
            return true;

        return sidc.charAt (10) == 'H';
    }


    @Override public boolean isGenericShape (String sidc)
    {
        if (getHierarchy (sidc) != Hierarchy.TACTICAL_GRAPHICS)
            return false;

        if (sidc.charAt (2) != 'M')
            return false;

        if (sidc.charAt (4) != 'O')
            return false;

        return true;
    }


    @Override public boolean isMetoc (String sidc)
    {
        return getHierarchy (sidc) == Hierarchy.METOC;
    }


    @Override public boolean isEmergencyManagement (String sidc)
    {
        return getHierarchy (sidc) == Hierarchy.EMERGENCY_MANAGEMENT_SYMBOLS;
    }


    @Override public boolean isEmergencyNatualEvent (String sidc)
    {
        if (!isEmergencyManagement (sidc))
            return false;

        if (sidc.charAt (2) != 'N')
            return false;

        return true;
    }


    @Override public boolean useHollowFrame (String sidc)
    {
        char c = sidc.charAt (1);
        return c == 'P'  ||  c == 'A'  ||  c == 'S'  ||  c == 'G'  ||  c == 'M';
    }


    @Override public OrderOfBattle getOrderOfBattle (String sidc)
    {
        return OrderOfBattle.fromSidc (sidc);
    }


    @Override public BattleDimensionCategory getBattleDimensionCategory (String sidc)
    {
        return BattleDimensionCategory.fromSymbolCode (sidc);
    }


    @Override public boolean isControlMeasure (String sidc)
    {
        return sidc.charAt (0) == 'G';
    }


    @Override public boolean isSigInt (BattleDimension battleDimension, String sidc)
    {
        if (sidc.charAt (0) != 'I')
            return false;
        
        char c = sidc.charAt (2);
        // Each battle dimension expects its own letter at index 2. Any dimension not listed gives
        // false.
        switch (battleDimension)
        {
        case LAND:
            return c == 'G';
        case AIR:
            return c == 'A';
        case SEA_SUBSURFACE:
            return c == 'U';
        case SEA_SURFACE:
            return c == 'S';
        case SPACE:
            return c == 'P';
        default:
            return false;
        }
    }


    @Override public boolean isExerciseSymbol (String sidc)
    {
        return sidc.charAt (0) == 'X';
    }


    @Override public boolean hasEchelon (String sidc)
    {
        if (sidc.charAt (0) != 'S'  &&  sidc.charAt (0) != 'O') 
            return false;

        return true;
    }


    @Override public boolean hasDeltaModifier1 (String sidc)
    {
        return false;
    }


    @Override public boolean hasDeltaModifier2 (String sidc)
    {
        return false;
    }


    @Override public boolean useUnFrame (String sidc)
    {
        if (sidc.charAt (0) != 'S'  ||  sidc.charAt (2) != 'U')
            return false;

        String set = getFunctionIdentifier (sidc);
        // Accepted when the function identifier starts with the lookup prefix or is one of
        // knownCodes.
        if (   !set.startsWith (lookupStrings[6]) 
            && !knownCodes.contains (set))
            return false;

        return true;
    }


    @Override public boolean isSpaceSymbol (String sidc)
    {
        if (sidc.charAt (0) != 'S'  ||  sidc.charAt (2) != 'P')
            return false;

        String set = getFunctionIdentifier (sidc);
        return set.equals (lookupStrings[0]);
    }


    @Override public boolean isUnframedEmergencySymbol (String sidc)
    {
        // && binds tighter than ||, so this is true for 'E' with 'N' at index 2, or for any code
        // starting with 'W'.
        if (   sidc.charAt (0) == 'E'  &&  sidc.charAt (2) == 'N'
            || sidc.charAt (0) == 'W')
                return true;

        return false;
    }


    @Override public char getCategoryChar (String sidc)
    {
        return sidc.charAt (2);
    }


    @Override public char getHierarchyChar (String sidc)
    {
        // A 'G' code with 'H' at index 10 is reported as hierarchy 'E'.
        if (sidc.charAt (0) == 'G'  &&  sidc.charAt (10) == 'H')
            return 'E';

        return sidc.charAt (0);
    }


    @Override public String getThumbSidc (String sidc)
    {
        StringBuilder s = new StringBuilder (sidc);
        // Blanks indexes 12 and 13, so sidc needs at least 14 characters.
        s.setCharAt (12, '-');
        s.setCharAt (13, '-');
        // replaceAll reads the lookup string as a regular expression and removes every match.
        return s.toString ().replaceAll (lookupStrings[3], "");
    }


    /**
     * At most six entries, since HashSet drops duplicates. It is read only by useUnFrame.
     */
    private static final Set<String> knownCodes = new HashSet<String> ();
    /**
     * Nine entries, indexed 0 to 8 by the predicates above.
     */
    private static final String[] lookupStrings;

    /** Reverses the XOR encoding of the stored strings. */
    private static String decode (String encoded)
    {
        char[] chars = encoded.toCharArray ();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five characters, so positions 0 and 5 use the same key.
            switch (i % 5)
            {
            case 0:
                key = 62;
                break;
            case 1:
                key = 34;
                break;
            case 2:
                key = 1;
                break;
            case 3:
                key = 91;
                break;
            default:
                key = 55;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded strings share one instance.
        return new String (chars).intern ();
    }
    
    static {
       // Built in a local array and assigned once, so the final field is set before any method
       // reads it.
       String[] array = new String[9];
       array[0] = decode ("");
       array[1] = decode ("");
       array[2] = decode ("");
       array[3] = decode ("");
       array[4] = decode ("");
       array[5] = decode ("");
       array[6] = decode ("");
       array[7] = decode ("");
       array[8] = decode ("");
       lookupStrings = array;

       knownCodes.add (decode (""));
       knownCodes.add (decode (""));
       knownCodes.add (decode (""));
       knownCodes.add (decode (""));
       knownCodes.add (decode (""));
       knownCodes.add (decode (""));
    }
}
