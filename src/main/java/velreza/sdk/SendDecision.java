package velreza.sdk;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import velreza.sdk.config.DataComponent;
import velreza.sdk.config.SdkConfiguration;
import app.device.ProfileComparator;
import app.device.UserProfile;

public class SendDecision {

    /**
     * Each data component has a rule such as "ON_CHANGE" or "TIME_PERIOD(x)", possibly joined by
     * and/or and parentheses. The rule is turned into true/false tokens and reduced, and the first
     * component whose rule is true makes the result true. A null or non-numeric previousCall makes
     * Long.valueOf throw.
     */
    public static boolean evaluate(UserProfile previousRun, UserProfile currentRun, SdkConfiguration configuration, String previousCall) throws Exception {

        Map<DataComponent, String> dataComponentMap = configuration.getDataComponentConfiguration();
        ProfileComparator profileComparator = new ProfileComparator(previousRun, currentRun, Long.valueOf(previousCall), configuration);

        // When there is no app_data entry, app_data is evaluated with ON_CHANGE.
        if (!dataComponentMap.containsKey(DataComponent.app_data)) {
            dataComponentMap.put(DataComponent.app_data, "ON_CHANGE");
        }

        for (DataComponent dc : dataComponentMap.keySet()) {
            // Padding the parentheses with spaces makes them separate tokens, so "TIME_PERIOD(60)"
            // becomes "TIME_PERIOD ( 60 ) ".
            String tmp = dataComponentMap.get(dc).replace("(", " ( ").replace(")", " ) ");
            // Splitting on single whitespace leaves empty tokens between doubled spaces, and they
            // fall through to the skip branch.
            String[] str = tmp.split("\\s");
            StringBuilder arguments = new StringBuilder();
            for (int i = 0; i < str.length; i++) {
                String s = str[i];
                if (s.equals("and")) {
                    arguments.append("&& ");
                } else if (s.equals("or")) {
                    arguments.append("|| ");
                } else if (s.equalsIgnoreCase("ON_CHANGE")) {
                    arguments.append(profileComparator.hasChanged(dc) + " ");
                } else {
                    if (s.equalsIgnoreCase("TIME_PERIOD")) {
                        // extractArgument reads the first occurrence of the operator in the whole
                        // rule, so a repeated operator always gets its first argument.
                        arguments.append(profileComparator.isExpired(extractArgument("TIME_PERIOD", tmp)) + " ");
                    } else if (s.equalsIgnoreCase("COMPONENT_CHANGE")) {
                        arguments.append(profileComparator.hasChanged(DataComponent.valueOf(extractArgument("COMPONENT_CHANGE", tmp))) + " ");
                    } else {
                        //no operator or operand found, continue;
                        if (s.equals("(")) {
                            arguments.append("(");
                        } else if (s.equals(")")) {
                            arguments.append(")");
                        }
                        continue;
                    }
                    //advance 3 steps forward
                    i += 3;
                }
            }

            //assume the expression can be reduced to true or false
            if (Boolean.parseBoolean(reduce(arguments.toString()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Evaluates left to right with no precedence. Whenever three elements build up they are folded
     * into one, so "true || false && false" gives false. A "(" group is reduced up to the first
     * ")" that follows it.
     */
    private static String reduce(String exp) {
        //get rid of redundent info
        exp = exp.trim();
        if (exp.equals("true") || exp.equals("false")) {
            return exp;
        }

        StringBuilder result = new StringBuilder();
        int elementCount = 0;
        if (!exp.equals("") && !exp.equals(")")) {

            String temp;
            StringTokenizer tokenizer = new StringTokenizer(exp);
            while (tokenizer.hasMoreTokens()) {
                temp = tokenizer.nextToken();
                if (temp.equals("(")) {
                    StringBuilder sb = new StringBuilder();
                    while (tokenizer.hasMoreTokens() && !temp.equals(")")) {
                        temp = tokenizer.nextToken();
                        if (!temp.equals(")")) {
                            sb.append(temp + " ");
                        }
                    }
                    result.append(reduce(sb.toString()));
                    elementCount++;
                } else {
                    elementCount++;
                    result.append(temp + " ");
                }
                if (elementCount == 3) {
                    result = applyOperator(result);
                    result.append(" ");
                    elementCount = 1;
                }
            }
            return result.toString().trim();

        } else {
            return "";
        }
    }

    /**
     * Returns the text between the first '(' and the first ')' after the operator. It throws
     * StringIndexOutOfBoundsException if no ')' follows.
     */
    private static String extractArgument(String operator, String tmp) {
        int operatorIndex = tmp.indexOf(operator);
        return tmp.substring(tmp.indexOf('(', operatorIndex) + 1, tmp.indexOf(')', operatorIndex)).trim();
    }

    /**
     * Any operator other than "&&" is treated as "||".
     */
    private static StringBuilder applyOperator(StringBuilder elements) {
        String[] e = elements.toString().split("\\s");
        boolean a = Boolean.parseBoolean(e[0].trim());
        String op = e[1].trim();
        boolean b = Boolean.parseBoolean(e[2].trim());

        boolean result = op.equals("&&") ? a && b : a || b;
        return new StringBuilder(String.valueOf(result));
    }

}
