/*
 * One review: comment text, creation time, reviewer avatar and nickname, integer score.
 */
package org.dorretro.ym.module.food.entity;

public class FoodEvaluate {
    public String commentContent;
    public String createTime;
    public String memberHeadImage;
    public String memberNickName;
    public int score;
}
