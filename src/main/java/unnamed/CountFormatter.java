/*
 * Turns a numeric string into a short count with a unit suffix for ten thousand, ten million or a
 * hundred million. Unparseable input gives an empty string.
 */
package unnamed;

public class CountFormatter {
    public static String formatCount(String fav_count_str){
        String result = "";
        try{
            float fav_count = Float.parseFloat(fav_count_str);
            if (fav_count >= 1e8){
                fav_count = fav_count / (1e8f);
                // Math.round returns an int, so dividing by 10 truncates. For example, 123456
                // becomes 12.3456, then 123, then 12 plus the ten-thousand suffix.
                result += Math.round(fav_count * 10) / 10;
                result += "亿";
            }else if(fav_count >= 1e7){
                fav_count = fav_count / (1e7f);
                result += Math.round(fav_count * 10) / 10;
                result += "千万";
            }else if (fav_count >= 1e4){
                fav_count = fav_count / 10000f;
                result += Math.round(fav_count * 10) / 10;
                result += "万";
            }else{
                result += (int)fav_count;
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return result;
    }

}
