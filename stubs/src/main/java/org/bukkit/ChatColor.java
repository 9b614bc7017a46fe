// Stand-in for the Bukkit API's ChatColor: Minecraft's colour (0-9, a-f), format (k-o) and reset (r)
// codes, each written as the section sign followed by the code character.
package org.bukkit;

public final class ChatColor {
    private static final String CODES = "0123456789abcdefklmnor";
    private static final char SIGN = '\u00a7';

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = SIGN;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    /** The codes in force at the end of input: the last colour or reset and the formats after it; "" when none. */
    public static String getLastColors(String input) {
        String result = "";
        for (int i = input.length() - 2; i >= 0; i--) {
            int code = CODES.indexOf(Character.toLowerCase(input.charAt(i + 1)));
            if (input.charAt(i) == SIGN && code >= 0) {
                result = SIGN + input.substring(i + 1, i + 2).toLowerCase() + result;
                if (code < 16 || code == 21) {
                    break;
                }
            }
        }
        return result;
    }
}
