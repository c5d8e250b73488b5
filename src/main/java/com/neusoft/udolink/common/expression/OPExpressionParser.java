package com.neusoft.udolink.common.expression;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.uniecs.ExcAct;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Expression parser for filters. It evaluates a filter against a DataObj
 * and converts a filter to SQL.</p>
 *
 * A filter can look like this:
 * <pre><code>
 * Example Filter : ( Name == 'Paul' && ( Age > 10 || Age < 20 ) )
 * </code>
 * </pre>
 */
public class OPExpressionParser {
    Object[] _values;
    Object _objToCompare;


    public OPExpressionParser() {
        prepare("", null, null);
    }

    /**
     * Constructor for OPExpressionParser.
     * @param sExpression
     * @param values need to be object list, maybe the Object are Numerial or Character 
     */
    public OPExpressionParser(String sExpression, Object[] values) {
        prepare(sExpression, values, null);
    }

    /**
     * Constructor for OPExpressionParser.
     * @param sExpression
     * @param values need to be object list, maybe the Object are Numerial or Character 
     * @param obj is a DataObj instance
     */
    public OPExpressionParser(String sExpression, Object[] values, Object obj) {
        prepare(sExpression, values, obj);
    }
    
    /**
     * set the expression to parse and compare
     * @param s
     */
    public void setExpression(String s) {
        _sExpression1 = s;
        _sExpression = s;
    }

    /**
     * Sets the values.
     * @param values The values to set
     */
    public void setValues(Object[] values) {
        _values = values;
    }

    /**
     * Sets the _objToCompare.
     * @param obj
     */
    public void setTargetValue(Object obj) {
        if (obj != null) {
            if (obj instanceof DataObj) {
                _objToCompare = (DataObj) obj;
            } else {
                throw new OPPersistenceException(
                    " OP ExpressionParser does not support this type of Object instances : "
                        + obj.getClass().getName());
            }
        } else {
            _objToCompare = obj;
        }

    }

    /**
     * @param sExpression
     * @param values need to be object list, maybe the Object are Numerial or Character 
     */
    public void prepare(String sExpression, Object[] values) {
        setExpression(sExpression);
        setValues(values);
    }

    /**
     * @param sExpression
     * @param values need to be object list, maybe the Object are Numerial or Character 
     * @param obj is a DataObj instance
     */
    public void prepare(String sExpression, Object[] values, Object obj) {
        setExpression(sExpression);
        setValues(values);
        setTargetValue(obj);
    }

    /**
     * @param sExpression
     * @param obj
     * @return whether obj matches the expression.
     */
    public boolean parse(String sExpression, DataObj obj) {
        setExpression(sExpression);
        return parse(obj);
    }

    /**
     * Right String be simplified to one basic unit, return true
     * @param sRet
     * @return bool  -- true: sRet can be used as the return result; false: it can not.
     */
    private boolean isSuitableForReturn(String sRet) {
        if ((sRet.length() > 1)
            && ((sRet.indexOf(_logicalOPSigns[0].trim()) >= 0)
                || (sRet.indexOf(_logicalOPSigns[1].trim()) >= 0))) {
            return false;
        }
        if (sRet.length() > 1) {
            int i = 0;
            for (int j = 0; j < _leftBrackets.length; j++) {
                i += getCounts(sRet, _leftBrackets[j]);
            }
            if (i == 0) {
                throw new OPPersistenceException(
                    " parser expression error :" + _sExpression1);
            }
            return false;
        } else {
            return sRet.length() == 1;
        }
    }

    /**
     * parse logical expressions like ( Name == 'Paul'  && ( Age > 10 || Age < 20 ) ).
     * @param s
     * @return true or false
     */
    private boolean parseLogicalExpressions(String s) {
        String sRet = s.trim();
        String sRetOld = "";
        int i = 0;
        int j = 0;
        int k = getCounts(sRet, _logicalOPSigns[0].trim())
            + getCounts(sRet, _logicalOPSigns[1].trim());

        for (i = 0; i < _leftBrackets.length; i++) {
            k += getCounts(sRet, _leftBrackets[i]);
        }
        while ((sRet != null) && (sRet.length() > 1)) {
            sRetOld = sRet;

            sRet = dealSimpleLogicUnits(sRet);
            if (isSuitableForReturn(sRet)) {
                return judgeLastValue(sRet);
            }
            sRet = dealComplexLogicUnits(sRet);
            if (!sRetOld.equalsIgnoreCase(sRet)) {
                j = 0;
            } else if (j++ > k) {
                throw new OPPersistenceException(
                    " parser expression error :" + _sExpression1);
            }
            sRet = sRet.trim();
        }
        return judgeLastValue(sRet);
    }

    /**
     * deal simple logic units like (0), (1) and so on.
     * @param s
     * @return string
     */
    private String dealSimpleLogicUnits(String s) {
        String sRet = s.trim();
        for (int i = 0; i < _simpleLogicUnits.length; i++) {
            if (sRet.trim().length() > 1) {
                sRet =
                    substitute(
                        sRet,
                        _simpleLogicUnits[i],
                        _simpleLogicUnitsValues[i]);
            }

        }
        return sRet.trim();
    }

    /**
     * deal complex logic units like 0 && 1 or 1 || 0.
     * @param s
     * @return string
     */
    private String dealComplexLogicUnits(String s) {
        String sRet = s.trim();
        for (int i = 0; i < _complexLogicUnits.length; i++) {
            if (sRet.trim().length() > 1 && i < 4) {
                sRet =
                    substitute(
                        sRet,
                        _complexLogicUnits[i],
                        _complexLogicUnitsValues[i]);
            } else if (sRet.trim().length() > 1) {
                //an OR pair beside an AND waits until that AND is reduced.
                sRet = sRet.replaceAll("(?<!&& )" + Pattern.quote(_complexLogicUnits[i])
                    + "(?! &&)", _complexLogicUnitsValues[i]);
            }

        }
        return sRet.trim();
    }

    private boolean parseComplex(DataObj obj) {
        _sExpression = _sExpression1;
        if (_sExpression == null) {
            return false;
        }
        initParameters();
        _sExpression = simplifyBasicUnit(_sExpression, obj);
        return parseLogicalExpressions(_sExpression);

    }

    /**
     * @param obj
     * @return boolean
     */
    public boolean parse(DataObj obj) {
        return parseComplex(obj);
    }

    /**
     * Parses the expression against the target object set by setTargetValue.
     */
    public boolean parse() {
        return parseComplex((DataObj) _objToCompare);
    }

    /**
     * simplifyBasicUnit the basic units such as 'Name == Paul'. is boolean expressions(true or false).
     * @param s
     * @param obj
     * @return String  
     */
    public String simplifyBasicUnit(String s, DataObj obj) {
        String sRet = s.trim();
        for (int i = 0; i < _matcherOPSigns.length; i++) {
            sRet = dealBasicUnit(sRet, _matcherOPSigns[i], obj).toString();
        }
        return sRet.trim();
    }

    /**
     * judge whether character c is contained in LimitativeAspects or not, 
     * then will judge whether a basic unit begins or ends in return. 
     * @param c
     * @return boolean
     */
    private boolean isLeftCharMatch(char c) {
        for (int i = 0; i < _lLimitativeAspects.length; i++) {
            if (_lLimitativeAspects[i] == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns int of the index.
     * @param ia
     * @param c
     * @return int
     */
    private int getCharIndex(byte[] ia, char c) {
        for (int i = 0; i < ia.length; i++) {
            if (ia[i] == c) {
                return i;
            }

        }
        return -1;
    }

    /**
     * judge whether character rightChar is contained in LimitativeAspects or not, 
     * and to make sure the left matchs with the right or not.
     * @param leftChar
     * @param rightChar
     * @return boolean
     */
    private boolean isRightCharMatch(char leftChar, char rightChar) {
        for (int i = 0; i < _rLimitativeAspects.length; i++) {

            if (_rLimitativeAspects[i] == ' ') {
                if (rightChar == ' ') {
                    return true;
                }
            } else if (_rLimitativeAspects[i] == rightChar) {
                if ((leftChar != ' ')
                    && (getCharIndex(_lLimitativeAspects, leftChar) != i)) {
                    throw new OPPersistenceException(
                        new StringBuffer("filter elements error match : ")
                            .append(leftChar)
                            .append(" and ")
                            .append(rightChar)
                            .toString());
                } else {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Replaces each basic unit using op with its logical result, or,
     * when obj is null, collects the attribute names of these units.
     * @param s
     * @param op
     * @param obj
     * @return the simplified expression, or the set of attribute names when obj is null.
     */
    private Object dealBasicUnit(String s, String op, DataObj obj) {
        String sRet = s.trim();
        if (sRet.trim().length() == 1) {
            return sRet;
        }

        int i = sRet.indexOf(op);
        if (i < 0) {
            return (obj == null) ? null : sRet;
        }

        //a '>' or '<' that begins '>=' or '<=' is left to that sign: go on to one that stands alone.
        while ((op.equals(_matcherOPSigns[1]) || op.equals(_matcherOPSigns[3]))
            && (sRet.charAt(i + 1) == _matcherOPSigns[0].charAt(0))) {
            i = sRet.indexOf(op, i + 1);
            if (i < 0) {
                return (obj == null) ? null : sRet;
            }
        }
        String[] ss;
        HashSet hset = null;
        if (obj == null) {
            hset = new HashSet();
        }

        while (i >= 0) {
            int j = i;
            int k = i + op.length();
            char cLeft = '\u0000';
            char cRight = '\u0000';
            //blanks before op belong to the unit, as in "Name == 'Paul'".
            while ((j > 0) && (sRet.charAt(j - 1) == ' ')) {
                j--;
            }
            while (--j >= 0) {
                if (isLeftCharMatch(sRet.charAt(j))) {

                    cLeft = sRet.charAt(j);
                    break;
                }
            }
            do {
                k++;
                if (k > sRet.length() - 1) {
                    break;
                } else if (isRightCharMatch(cLeft, sRet.charAt(k))) {
                    cRight = sRet.charAt(k);
                    break;
                }
            }
            while (true);

            if ((j < -1) || (k > sRet.length()) || (k < 0)) {
                return sRet;
            } else {
                if (cLeft == '\u0000') {
                    j = -1;
                }
                if (cRight == '\u0000') {
                    k = sRet.length();
                }
                j++;
                //extract single unit, like "(1<2)".
                String sUnit = sRet.substring(j, k);
                if (obj != null) {
                    ss = splitBasicUnitDetail(sUnit);
                    if ((ss == null) || (ss.length != 3)) {
                        continue;
                    }
                    String sResult =
                        matchBasicUnitDetail(ss, obj) ? LOGICAL1 : LOGICAL2;
                    sRet = substitute(sRet, sUnit, sResult);
                } else {
                    hset.add(splitBasicUnitDetailForAttr(sUnit));
                    sRet = sRet.substring(i + op.trim().length());
                }
                i = sRet.indexOf(op);
            }
        }

        return (obj != null) ? sRet.trim() : (Object) hset;
    }

    /**
     * Method initParameters.
     * Make valuable init
     */
    private void initParameters() {
        for (int i = 0; i < _bChecks.length; i++) {
            //this method should return count of "_leftBrackets[i]" in _sExpression.
            _bHasBrackets[i] =
                getCounts(_sExpression, _leftBrackets[i]) > 0;
            _bChecks[i] =
                _bHasBrackets[i]
                    ? isBracketsMatch(
                        _sExpression,
                        _leftBrackets[i],
                        _rightBrackets[i])
                    : true;
        }
        // check whether _leftBrackets[i] and _rightBrackets[i] do not match also.
        assertAllBracketsMatch();
        _sExpression = reArrangeExpression(_sExpression);
        _sExpression = reArrangeQuestionMarks(_sExpression);
    }

    /**
     * Method reArrangeExpression.
     * @param s
     * @return String   --- the substituted result.
     */
    private String reArrangeExpression(String s) {
        String sRet = s.trim();
        for (int i = 0; i < _matcherOPSigns.length; i++) {
            sRet = reArrangeOneSigh(sRet, _matcherOPSigns[i]);
        }
        return sRet.trim();
    }

    /**
     * Replaces each valid '?' in the filter with the matching entry of _values, in order.
     * @param s
     * @return the filter with the values filled in.
     */
    private String dealBasicQuestionMarkUnit(String s) {
        Vector vSplit = null;
        String sRet = s.trim();
        int iQmark;
        String sTemp = sRet;
        int iNo = -1;
        while ((iQmark = sTemp.indexOf("?")) >= 0) {
            String strTemp = sTemp.substring(0, iQmark);
            if (!isValidQMark(strTemp)) {
                sTemp = sTemp.substring(iQmark + 1);
                continue;
            }
            if (vSplit == null) {
                vSplit = new Vector(10);
            }
            vSplit.addElement(strTemp + _values[++iNo].toString());
            sTemp = sTemp.substring(iQmark + 1);
        }

        if (vSplit == null) {
            return sRet;
        }
        StringBuffer sBuf = new StringBuffer(sRet.length() + 100);
        for (Enumeration enumeration = vSplit.elements();
            enumeration.hasMoreElements();
            sBuf.append(enumeration.nextElement().toString())) {
            // appending happens in the update clause.
        }
        if (iNo >= 0) {
            sBuf.append(sTemp);
        }
        return vSplit.size() > 0 ? sBuf.toString() : sRet;
    }

    /**
     * Determines whether the text before a '?' ends with a matcher operator,
     * so that the '?' is a value placeholder.
     * @param sTemp
     * @return boolean  --- true is valid , false is invalid.
     */
    private boolean isValidQMark(String sTemp) {
        String temp = sTemp.trim();
        char[] chars = { ' ', ' ', ' ', ' ' };
        int i = temp.length() - 1;
        if (i < 0) {
            return false;
        }
        chars[3] = temp.charAt(i);
        if ((chars[3] == _matcherOPSigns[1].trim().charAt(0))
            || (chars[3] == _matcherOPSigns[3].trim().charAt(0))) {
            return true;
        } else {
            i = temp.length() - 2;
            if (i < 0) {
                return false;
            }
            chars[2] = temp.charAt(i);
            String sJoined =
                String.valueOf(chars[2]) + String.valueOf(chars[3]);
            if ((sJoined.equals(_matcherOPSigns[0]))
                || (sJoined.equals(_matcherOPSigns[2]))
                || (sJoined.equals(_matcherOPSigns[4]))
                || (sJoined.equals(_matcherOPSigns[5]))) {
                return true;
            } else {
                i = temp.length() - 3;
                if (i < 0) {
                    return false;
                }
                chars[1] = temp.charAt(i);
                i = temp.length() - 4;
                if (i < 0) {
                    return false;
                }
                chars[0] = temp.charAt(i);
                String sJoined1 = String.valueOf(chars);
                if (sJoined1.equalsIgnoreCase(_matcherOPSigns[6].trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * special method to process '?' in filter.
     * @param s
     * @return String
     */
    private String reArrangeQuestionMarks(String s) {
        String sRet = s.trim();
        int i = getCounts(s, "?");
        //if filter have no '?' and _values is not assigned, do not need to deal with '?'.
        if ((i == 0) && ((_values == null) || (_values.length == 0))) {
            return s;
        } else if ((i > 0) && (_values != null) && (i != _values.length)) {
            throw new OPPersistenceException(" value do not match '?' ");
        }

        return dealBasicQuestionMarkUnit(sRet);
    }

    /**
     * Method reArrangeOneSigh.
     * Removes the blanks directly before and after op in the expression.
     * @param s
     * @param op
     * @return String
     */
    private String reArrangeOneSigh(String s, String op) {
        String sOriginal = new StringBuffer(SEPERATE_BLANK_MARK).append(op)
            .toString();
        String sSrc = s;
        int i = s.indexOf(sOriginal);
        while (i >= 0) {
            sSrc = substitute(sSrc, sOriginal, op);
            i = sSrc.indexOf(sOriginal);
        }
        sOriginal = new StringBuffer(op).append(SEPERATE_BLANK_MARK).toString();
        i = s.indexOf(sOriginal);
        while (i >= 0) {
            sSrc = substitute(sSrc, sOriginal, op);
            i = sSrc.indexOf(sOriginal);
        }
        return sSrc;
    }

    /**
     * Replaces every occurrence of subOriginal in sSrc with newSubSub.
     * @param sSrc
     * @param subOriginal
     * @param newSubSub
     * @return String 
     */
    public static String substitute(
        String sSrc,
        String subOriginal,
        String newSubSub) {
        if ((sSrc == null)
            || (subOriginal == null)
            || (newSubSub == null)
            || (subOriginal.length() == 0)
            || (newSubSub.length() == 0)) {
            return sSrc;
        }
        if (subOriginal.equals(newSubSub)) {
            return sSrc;
        }
        int i = sSrc.indexOf(subOriginal);
        if (i < 0) {
            return sSrc;
        }
        int j = subOriginal.length();
        int k = j - newSubSub.length();
        String sTemp = sSrc;
        StringBuffer sBuf =
            new StringBuffer(sSrc.length() + (k >= 0 ? 0 : -k * 3));
        do {
            sBuf.append(sTemp.substring(0, i));
            sBuf.append(newSubSub);
            sTemp = sTemp.substring(i + j);
            i = sTemp.indexOf(subOriginal);
        }
        while (i >= 0);
        sBuf.append(sTemp);
        return sBuf.toString();
    }

    private void assertAllBracketsMatch() {
        for (int i = 0; i < _bChecks.length; i++) {
            if (_bHasBrackets[i] && !_bChecks[i]) {
                throw new OPPersistenceException(
                    new StringBuffer("Filter :")
                        .append(_sExpression1)
                        .append(" : ")
                        .append(" '")
                        .append(_leftBrackets[i])
                        .append("' <--> '")
                        .append(_rightBrackets[i])
                        .append("' do not match! , please check and modify your filter.")
                        .toString());
            }
        }
    }

    /**
     * Matching sLeft with sRight.
     * @param sExpression String
     * @param sLeft String
     * @param sRight String
     * @return boolean  --- true: equal ,false: not equal.
     */
    private boolean isBracketsMatch(
        String sExpression,
        String sLeft,
        String sRight) {
        return getCounts(sExpression, sLeft) == getCounts(sExpression, sRight);
    }

    /**
     * Returns the number of occurrences of a one-character sMark in sExpression,
     * the token count of sExpression split by sMark when sMark is longer,
     * 0 for an empty sMark, and -1 when either argument is null.
     * @param sExpression
     * @param sMark
     * @return integer
     */
    private int getCounts(String sExpression, String sMark) {
        if ((sMark == null) || (sExpression == null)) {
            return -1;
        } else if (sMark.trim().length() > 1) { // e.g. >= 
            StringTokenizer strTokenizer =
                new StringTokenizer(sExpression, sMark);
            int i = strTokenizer.countTokens();
            return i;
        } else if (sMark.length() == 1) {
            char mark = sMark.charAt(0);
            byte[] ia = sExpression.getBytes();

            int icounts = 0;
            for (int i = 0; i < ia.length; i++) {
                if (ia[i] == mark) {
                    icounts++;
                }
            }
            return icounts;
        } else {
            return 0;
        }

    }

    /**
     * judge wether the OPMatcher marker op sign is '=='.
     * @param op
     * @return boolean
     */
    private boolean isEqual(String op) {
        return EQUAL_MARK.compareToIgnoreCase(op) == 0;
    }

    /**
     * judge wether the OPMatcher marker op sign is '!='.
     * @param op OPMatcher marker.
     * @return boolean
     */
    private boolean isNotEqual(String op) {
        return NOT_EQUAL_MARK.compareToIgnoreCase(op) == 0;
    }

    /**
     * judge wether the OPMatcher marker op sign is '&gt;'.
     * @param op
     * @return boolean
     */
    private boolean isGreatThen(String op) {
        return GREAT_THEN_MARK.compareToIgnoreCase(op) == 0;
    }

    /**
     * judge wether the OPMatcher marker op sign is '&lt;'.
     * @param op OPMatcher marker.
     * @return boolean
     */
    private boolean isLessThen(String op) {
        return LESS_THEN_MARK.compareToIgnoreCase(op) == 0;
    }

    /**
     * judge wether the OPMatcher marker op sign is '&lt;='.
     * @param op
     * @return boolean
     */
    private boolean isLessThenOrEqual(String op) {
        return LESS_THEN_OR_EQUAL_MARK.compareToIgnoreCase(op) == 0;
    }

    /**
     * judge wether the OPMatcher marker op sign is '&gt;='.
     * @param op
     * @return boolean ----- true or false
     */
    private boolean isGreatThenOrEqual(String op) {
        return GREAT_THEN_OR_EQUAL_MARK.compareToIgnoreCase(op) == 0;
    }

    /**
     * judge wether the OPMatcher marker op sign is '==' or '&lt;=' or '&gt;=' or 'LIKE'.
     * @param op OPMatcher marker.
     * @return boolean
     */
    private boolean isSimilarEqual(String op) {
        return isEqual(op)
            || isGreatThenOrEqual(op)
            || isLessThenOrEqual(op)
            || isLike(op);
    }

    /**
     * judge wether the OPMatcher marker op sign is 'LIKE'.
     * @param op OPMatcher marker.
     * @return boolean ---true or false
     */
    private boolean isLike(String op) {
        return LIKE_MARK.compareToIgnoreCase(op) == 0;
    }

    /**
     * Judge whether OP expression Matches the value compared with.
     * @param op op sign ,Ex. '==' or '&lt;=' and so on.
     * @param j the comparison result of the attribute value and the filter value:
     *          0 when equal, negative when less, positive when greater.
     * @return boolean ---true or false
     */
    private boolean isOPMatchValue(String op, int j) {
        if (j == 0) {
            return isSimilarEqual(op);
        } else if (j < 0) {
            return isNotEqual(op)
                ? true
                : isLessThen(op) || isLessThenOrEqual(op);
        } else {
            return isNotEqual(op)
                ? true
                : isGreatThen(op) || isGreatThenOrEqual(op);

        }

    }

    /**
     * Judge whether param s is Numerials or not.
     * @param s
     * @return boolean
     */
    private boolean isNumber(String s) {
        if ((s != null) && (s.length() != 0)) {
            try {
                Double.valueOf(s);
                return true;
            } catch (NumberFormatException ne) {

            }
        }
        return false;
    }

    /**
     * Convert a numeric string to a double.
     * @param s
     * @return Double.
     */
    private Double toNumber(String s) {
        if ((s != null) && (s.length() != 0) && isNumber(s)) {
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e) {
                ExcAct.doHandle(e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 1. judge whether basic unit is true or false.
     * 2. return calculation result.
     * @param ss --attribute name, op sign and value
     * @param obj --DataObj obj
     * @return boolean ---true or false
     */
    private boolean matchBasicUnitDetail(String[] ss, DataObj obj) {
        String s = getSuitAttrValue(ss, obj);
        if (isNumber(s.trim())) {
            if (isNumber(ss[2].trim())) {
                Double d1 = toNumber(s);
                Double d2 = toNumber(ss[2].trim());
                if ((d1 != null) && (d2 != null)) {
                    return isOPMatchValue(
                        ss[1],
                        (int) Math.signum(d1 - d2));
                } else {
                    throw new OPPersistenceException("  Number convert error!");
                }
            }
            else {
                String t = s.trim();
                return isOPMatchValue(ss[1], t.compareToIgnoreCase(ss[2].trim()));
            }
        } else {
            String t = s.trim();
            return isOPMatchValue(
                ss[1],
                t.compareToIgnoreCase(ss[2].trim()));
        }
    }

    /**
     * Judge Its last piece result Value.
     * @param s  the simplified expression, starting with LOGICAL1 or LOGICAL2
     * @return true or false.
     */
    private boolean judgeLastValue(String s) {
        if (s.trim().charAt(0) == LOGICAL1.charAt(0)) {
            return true;
        } else if (s.trim().charAt(0) == LOGICAL2.charAt(0)) {
            return false;
        } else {
            throw new OPPersistenceException(
                " parser expression error :" + _sExpression1);
        }

    }

    /**
     * Returns the attribute value of obj as a String, quoted when the filter value is quoted.
     * @param ss
     * @param obj
     * @return result.
     */
    private String getSuitAttrValue(String[] ss, DataObj obj) {
        Object value = obj.getValue(ss[0].trim());
        String sValue;
        if (value == null) {
            return "";
        } else {
            sValue = value.toString().trim();
        }
        char cLimit = STRING_VALUE_LIMIT_MARK.charAt(0);
        byte[] ia = ss[2].trim().getBytes(); //characters
        if ((ia[0] == cLimit) && (ia[ia.length - 1]) == cLimit) {
            sValue =
                new StringBuffer(String.valueOf(STRING_VALUE_LIMIT_MARK))
                    .append(sValue)
                    .append(STRING_VALUE_LIMIT_MARK)
                    .toString();
        }
        return sValue.trim();
    }

    /**
     * Returns the attribute name part of a basic unit.
     * @param s --a basic unit like "Name=='abc'"
     * @return the text before the op sign, like "Name", or "" when there is no op sign.
     */
    private String splitBasicUnitDetailForAttr(String s) {
        for (int i = 0; i < _matcherOPSigns.length; i++) {
            int j = s.indexOf(_matcherOPSigns[i]);
            if ((j >= 0)
                && ((_matcherOPSigns[i].trim().length() != 1)
                    || (s.charAt(j + 1) != '='))) {
                return new String(s.substring(0, j));
            }
        }
        return "";
    }

    /**
     * Method splitBasicUnitDetail.
     * @param s -- a basic unit like "Name LIKE 'abc'"
     * @return String[] -- 0: name,1: LIKE, 2: 'abc'; null when there is no op sign.
     */
    private String[] splitBasicUnitDetail(String s) {
        for (int i = 0; i < _matcherOPSigns.length; i++) {
            int j = s.indexOf(_matcherOPSigns[i]);

            //skip a one-character sign like '<' or '>' when it is followed by '='.
            if ((j >= 0)
                && ((_matcherOPSigns[i].trim().length() != 1)
                    || (s.charAt(j + 1) != '='))) {
                return new String[] {
                    new String(s.substring(0, j)),
                    new String(_matcherOPSigns[i]),
                    new String(s.substring(j + _matcherOPSigns[i].length()))};
            }
        }
        return null;
    }

    public String toSQL(String sExpression, MetaData metadata) {
        String sSrc = sExpression;

        //       change attr to col
        sSrc = attrToColumn(sSrc, metadata);

        //       change mark == to =, != to <>
        sSrc = convertBasicUnitOp(sSrc);

        //       change mark && to and, || to or
        sSrc = convertLogicOp(sSrc);

        return sSrc;
    }

    public static boolean isUDOLinkFilter(String sExpression) {
        return true;
    }

    private String attrToColumn(String sExpression, MetaData metadata) {
        if ((sExpression == null) || (metadata == null)) {
            return null;
        }

        MetaDataImpl meta = (MetaDataImpl) metadata;

        String sRet;

        sRet = sExpression.trim();

        HashSet hset = new HashSet();
        for (int i = 0; i < _matcherOPSigns.length; i++) {
            HashSet hset1 = (HashSet) dealBasicUnit(sRet, _matcherOPSigns[i], null);

            if (hset1 != null) {
                Iterator it = hset1.iterator();
                while (it.hasNext()) {
                    hset.add(it.next());
                }
            }
        }

        String attr = null;
        String col = null;
        for (Iterator it = hset.iterator(); it.hasNext();) {
            attr = it.next().toString().trim();
            col = meta.getColNameByAttr(attr);
            //only the whole name, outside quoted values, stands for the attribute.
            if ((attr.length() > 0) && (col.length() > 0)) {
                sRet = sRet.replaceAll("(?<![\\w.])" + Pattern.quote(attr)
                    + "(?!\\w)(?=([^']*'[^']*')*[^']*$)", Matcher.quoteReplacement(col));
            }
        }
        return sRet;
    }

    private String convertLogicOp(String sExpression) {
        if (sExpression == null) {
            return null;
        }
        String sRet;

        sRet = sExpression.trim();

        sRet = substitute(sRet, LOGICAL_AND_MARK, SQL_LOGICAL_AND_MARK);
        sRet = substitute(sRet, LOGICAL_OR_MARK, SQL_LOGICAL_OR_MARK);

        return sRet;
    }

    private String convertBasicUnitOp(String sExpression) {

        if (sExpression == null) {
            return null;
        }

        String sRet;

        sRet = sExpression.trim();

        sRet = substitute(sRet, EQUAL_MARK, SQL_EQUAL_MARK);
        sRet = substitute(sRet, NOT_EQUAL_MARK, SQL_NOT_EQUAL_MARK);

        return sRet;
    }

    String _sExpression = "";
    String _sExpression1 = "";
    /**
     * Results of {@link #isBracketsMatch(String, String, String)} per bracket kind.
     */
    static boolean[] _bChecks = { false, false, false };
    /**
     * Whether the expression contains each bracket kind.
     */
    static boolean[] _bHasBrackets = { false, false, false };
    static String EQUAL_MARK = "==";
    static String SQL_EQUAL_MARK = "=";
    static String GREAT_THEN_MARK = ">";
    static String GREAT_THEN_OR_EQUAL_MARK = ">=";
    static String LESS_THEN_MARK = "<";
    static String LESS_THEN_OR_EQUAL_MARK = "<=";
    static String NOT_EQUAL_MARK = "!=";
    static String SQL_NOT_EQUAL_MARK = "<>";
    static String LIKE_MARK = " LIKE ";
    static String NOT_LIKE_MARK = " !LIKE ";
    static String LOGICAL_AND_MARK = " && ";
    static String SQL_LOGICAL_AND_MARK = " AND ";
    static String LOGICAL_OR_MARK = " || ";
    static String SQL_LOGICAL_OR_MARK = " OR ";
    static String LEFT_SMALL_BRACKET_MARK = "(";
    static String LEFT_MIDDLE_BRACKET_MARK = "[";
    static String LEFT_BIG_BRACKET_MARK = "{";
    static String RIGHT_SMALL_BRACKET_MARK = ")";
    static String RIGHT_MIDDLE_BRACKET_MARK = "]";
    static String RIGHT_BIG_BRACKET_MARK = "}";
    static String SEPERATE_BLANK_MARK = " ";
    static String STRING_VALUE_LIMIT_MARK = "'";
    static String[] _rightBrackets = {
        RIGHT_SMALL_BRACKET_MARK,
        RIGHT_MIDDLE_BRACKET_MARK,
        RIGHT_BIG_BRACKET_MARK };
    static String[] _leftBrackets = {
        LEFT_SMALL_BRACKET_MARK,
        LEFT_MIDDLE_BRACKET_MARK,
        LEFT_BIG_BRACKET_MARK };
    static String[] _matcherOPSigns = {
        EQUAL_MARK,
        GREAT_THEN_MARK,
        GREAT_THEN_OR_EQUAL_MARK,
        LESS_THEN_MARK,
        LESS_THEN_OR_EQUAL_MARK,
        NOT_EQUAL_MARK,
        LIKE_MARK };
    static String[] _logicalOPSigns =
        { LOGICAL_AND_MARK, LOGICAL_OR_MARK };

    static char[] LOGICAL_DATA = { (char) 0xfa, (char) 0xfc };

    static byte[] _lLimitativeAspects = {
        (byte) SEPERATE_BLANK_MARK.charAt(0),
        (byte) LEFT_SMALL_BRACKET_MARK.charAt(0),
        (byte) LEFT_MIDDLE_BRACKET_MARK.charAt(0),
        (byte) LEFT_BIG_BRACKET_MARK.charAt(0),
        (byte) LOGICAL_AND_MARK.trim().charAt(0),
        (byte) LOGICAL_OR_MARK.trim().charAt(0)};

    static byte[] _rLimitativeAspects = {
        (byte) SEPERATE_BLANK_MARK.charAt(0),
        (byte) RIGHT_SMALL_BRACKET_MARK.charAt(0),
        (byte) RIGHT_MIDDLE_BRACKET_MARK.charAt(0),
        (byte) RIGHT_BIG_BRACKET_MARK.charAt(0),
        (byte) LOGICAL_AND_MARK.trim().charAt(0),
        (byte) LOGICAL_OR_MARK.trim().charAt(0)};

    /** Markers for a true result [LOGICAL1] and a false result [LOGICAL2].*/
    static String LOGICAL1 = String.valueOf(LOGICAL_DATA[0]);
    static String LOGICAL2 = String.valueOf(LOGICAL_DATA[1]);

    static String[] _complexLogicUnits = {
        LOGICAL1 + _logicalOPSigns[0] + LOGICAL1,
        LOGICAL1 + _logicalOPSigns[0] + LOGICAL2,
        LOGICAL2 + _logicalOPSigns[0] + LOGICAL1,
        LOGICAL2 + _logicalOPSigns[0] + LOGICAL2,
        LOGICAL1 + _logicalOPSigns[1] + LOGICAL1,
        LOGICAL1 + _logicalOPSigns[1] + LOGICAL2,
        LOGICAL2 + _logicalOPSigns[1] + LOGICAL1,
        LOGICAL2 + _logicalOPSigns[1] + LOGICAL2};

    static String[] _simpleLogicUnits = {
        _leftBrackets[0] + LOGICAL1 + _rightBrackets[0],
        _leftBrackets[1] + LOGICAL1 + _rightBrackets[1],
        _leftBrackets[2] + LOGICAL1 + _rightBrackets[2],
        _leftBrackets[0] + LOGICAL2 + _rightBrackets[0],
        _leftBrackets[1] + LOGICAL2 + _rightBrackets[1],
        _leftBrackets[2] + LOGICAL2 + _rightBrackets[2]};

    static String[] _complexLogicUnitsValues = {
        LOGICAL1,
        LOGICAL2,
        LOGICAL2,
        LOGICAL2,
        LOGICAL1,
        LOGICAL1,
        LOGICAL1,
        LOGICAL2};

    static String[] _simpleLogicUnitsValues =
        { LOGICAL1, LOGICAL1, LOGICAL1, LOGICAL2, LOGICAL2, LOGICAL2};

}
