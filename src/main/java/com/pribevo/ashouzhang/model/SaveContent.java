package com.pribevo.ashouzhang.model;

/**
 * One item on a diary page (text, picture or drawing), as kept in SaveModel and sent to the
 * server. The list is written with Gson (field names) and read back with fastjson (bean names),
 * so every getter/setter pair is named exactly after its field.
 */
public class SaveContent {

    private String id;
    private String source_id;
    /**
     * Text of a text item, or the picture path of a picture item.
     */
    private String content;
    /**
     * "text", "picture" or "canvas".
     */
    private String type;
    /**
     * Height/width ratio of a picture; 0 keeps the picture's own ratio.
     */
    private float kg;
    private String scale;
    private String rotate;
    private String font;
    /**
     * Text colour as a decimal int string, e.g. "-1".
     */
    private String color;
    private String fontSize;
    /**
     * Page id (not the pager index) of the page holding the item.
     */
    private int currentPage;
    private String letterSpacingNum;
    private String lineSpacingMultiplierNum;
    private int gravity;
    private boolean bold;
    private int width;
    private String x;
    private String y;
    private String androidX;
    private String androidY;
    private int boardWide;
    private int boardHeight;
    private float aspectRatio;
    private String boardPath;
    /**
     * The drawing's Note as a JSON string.
     */
    private String note;
    private String localPictureId;
    /**
     * Background path of the page.
     */
    private String gbPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getKg() {
        return kg;
    }

    public void setKg(float kg) {
        this.kg = kg;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getLetterSpacingNum() {
        return letterSpacingNum;
    }

    public void setLetterSpacingNum(String letterSpacingNum) {
        this.letterSpacingNum = letterSpacingNum;
    }

    public String getLineSpacingMultiplierNum() {
        return lineSpacingMultiplierNum;
    }

    public void setLineSpacingMultiplierNum(String lineSpacingMultiplierNum) {
        this.lineSpacingMultiplierNum = lineSpacingMultiplierNum;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getAndroidX() {
        return androidX;
    }

    public void setAndroidX(String androidX) {
        this.androidX = androidX;
    }

    public String getAndroidY() {
        return androidY;
    }

    public void setAndroidY(String androidY) {
        this.androidY = androidY;
    }

    public int getBoardWide() {
        return boardWide;
    }

    public void setBoardWide(int boardWide) {
        this.boardWide = boardWide;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public void setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getBoardPath() {
        return boardPath;
    }

    public void setBoardPath(String boardPath) {
        this.boardPath = boardPath;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLocalPictureId() {
        return localPictureId;
    }

    public void setLocalPictureId(String localPictureId) {
        this.localPictureId = localPictureId;
    }

    public String getGbPath() {
        return gbPath;
    }

    public void setGbPath(String gbPath) {
        this.gbPath = gbPath;
    }
}
