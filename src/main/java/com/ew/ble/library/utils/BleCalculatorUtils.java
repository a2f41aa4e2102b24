/*
 * Static helpers that convert between ints and bytes and compute the additive checksum used at the
 * end of command frames.
 */
package com.ew.ble.library.utils;

public class BleCalculatorUtils {

    /**
     * 取int型整数的低8位转换成byte
     */
    public static byte intToByte(int data){
        // Keeps only the low byte; for example 0x1A5 gives 0xA5, which is -91 as a signed byte.
        return (byte) (data&0xFF);
    }

    /**
     * 将byte转为正整数形式
     */
    public static int byteToInt(byte byt){
        // Masking gives the unsigned value; for example (byte) 0xF0 yields 240 instead of -16.
        return byt & 0xFF;
    }

    /**
     * 校验和计算：对前 DataArray[2]+3 个字节求和，取低8位
     */
    public static byte checkOutSum(byte[] DataArray) {
        byte byt=0;
        int countSum=0;
        int len = 0;
        // The array needs at least three bytes; index 2 is read as a signed length, so 0x03 gives
        // len 6.
        len = DataArray[2]+3;
        if(len > DataArray.length){
            // A frame shorter than its declared length gets checksum 0; a negative length byte
            // makes len below 3, the loop runs zero times, and the result is also 0.
            return byt;
        }
        try {
            for (int i = 0; i <len; i++) {
                // Summing signed bytes leaves the same low 8 bits as summing unsigned ones: 0x10,
                // 0x20, 0xF0 give 16 + 32 - 16 = 32, and 0x120 has low byte 0x20 too.
                countSum +=DataArray[i];
            }
            byt = (byte) (countSum & 0xFF);
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return byt;
    }

    /**
     * 将ascii的16进制数字字符转成0~15中对应的数据，如'1'==0x31==49=>1
     */
    public static int asciiToInt(byte data){

        // Lowercase letters and any other character fall through to 0; for example 'B' (66) gives
        // 66 - 65 + 10 = 11.
        int num = 0;
        if(data >= '0' && data <= '9'){
            num = data - '0';
        }else if(data >= 'A' && data <= 'F'){
            num = data - 'A' + 10;
        }

        return num;
    }

    public static int bytesToInt(byte[] src, int offset) {
        // Reads four bytes big-endian starting at offset, which needs offset + 3 within the array;
        // {0x00, 0x00, 0x01, 0x02} gives 258.
        return (src[offset] & 0xFF) << 24
                | (src[offset + 1] & 0xFF) << 16
                | (src[offset + 2] & 0xFF) << 8
                | (src[offset + 3] & 0xFF);
    }
    public static int byteArrayToInt(byte[] b) {
        // Same big-endian result as bytesToInt(b, 0).
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }
}
