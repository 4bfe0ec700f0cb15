/*
 * Read-only semester run rules from the server, kept separately for boys and girls. Each side has
 * a required run count per semester, a minimum length, a maximum valid length, and minimum and
 * maximum speeds. Every field is an int with a getter and no setter, so the values come only from
 * deserialization.
 */
package com.rallevel.run.bean;

/**
 * 获取配置信息响应数据类
 */
public class ConfigResponseData {

    /**
     * Boy and girl fields come in matching pairs, so code that picks limits by sex must read each
     * limit from the same side.
     */
    private int semesterTotalCountBoy;

    private int semesterTotalCountGirl;

    private int boyMinLength;

    private int boyMaxValidLength;

    private int boyMinSpeed;

    private int boyMaxSpeed;

    private int girlMinLength;

    private int girlMaxValidLength;

    private int girlMinSpeed;

    private int girlMaxSpeed;

    public int getBoyMaxSpeed() {
        return boyMaxSpeed;
    }

    public int getBoyMaxValidLength() {
        return boyMaxValidLength;
    }

    public int getBoyMinLength() {
        return boyMinLength;
    }

    public int getBoyMinSpeed() {
        return boyMinSpeed;
    }

    public int getGirlMaxSpeed() {
        return girlMaxSpeed;
    }

    public int getGirlMaxValidLength() {
        return girlMaxValidLength;
    }

    public int getGirlMinLength() {
        return girlMinLength;
    }

    public int getGirlMinSpeed() {
        return girlMinSpeed;
    }

    public int getSemesterTotalCountBoy() {
        return semesterTotalCountBoy;
    }

    public int getSemesterTotalCountGirl() {
        return semesterTotalCountGirl;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, which helps when logging the configuration
        // received.
        return "ConfigResponseData{" +
                "semesterTotalCountBoy=" + semesterTotalCountBoy +
                ", semesterTotalCountGirl=" + semesterTotalCountGirl +
                ", boyMinLength=" + boyMinLength +
                ", boyMaxValidLength=" + boyMaxValidLength +
                ", boyMinSpeed=" + boyMinSpeed +
                ", boyMaxSpeed=" + boyMaxSpeed +
                ", girlMinLength=" + girlMinLength +
                ", girlMaxValidLength=" + girlMaxValidLength +
                ", girlMinSpeed=" + girlMinSpeed +
                ", girlMaxSpeed=" + girlMaxSpeed +
                '}';
    }
}
