/*
 * Pages a text file for display on an Android canvas. open maps the whole file into memory, and
 * the paging methods then move two byte offsets through it: backPos is the start of the shown page
 * and forwardPos is just past its end. readLineAfter and readLineBefore find raw lines by scanning
 * for a newline byte or UTF-16 unit. readPageForward and rewindBackPos wrap those lines to the
 * text width with Paint.breakText and fill pageLines. Callers must call open before any paging or
 * draw call, since every read goes through the mapped buffer.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Vector;

public class TextPager {

    public File file = null;
    // 映射到内存中的文件内容
    public MappedByteBuffer buffer = null;
    // 文件总长度
    public int fileSize = 0;
    // 这次阅读从文档中的这个字节位置开始
    public int backPos = 0;
    // 下次阅读从文档中的这个字节位置开始
    public int forwardPos = 0;
    // 编码方式
    public String encoding = "UTF-8";

    public Bitmap background = null;

    /**
     * Holds the wrapped lines of the current page; nextPage, prevPage and draw replace it.
     */
    public Vector<String> pageLines = new Vector<>();

    // 默认配置参数：
    // 字体大小 px 每页行数就是由此计算的
    public int textSize = 24;
    // 文字颜色
    public int textColor = 0xff745649;
    // 文字区背景色
    public int backgroundColor = 0xffff9e85;
    // 文字区左右内边框大小 px
    public int paddingX = 15;
    // 文字区上下内边框大小 px
    public int paddingY = 20;
    // 文字区宽度
    public float textWidth;
    // 文字区高度
    public float textAreaHeight;
    // 屏幕（画布）的大小
    public int viewWidth, viewHeight;

    /**
     * atStart and atEnd are set only by prevPage and nextPage, and only when the page cannot move.
     */
    public boolean atStart;
    public boolean atEnd;

    public int linesPerPage;
    public Paint paint;

    /**
     * Works out the page geometry once from the view size. For example, 480 by 800 gives textWidth
     * 450, textAreaHeight 760 and linesPerPage 760 / 24 = 31 (the fraction is dropped).
     */
    public TextPager(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        // 计算文字区宽度
        textWidth = viewWidth - (paddingX * 2);
        textAreaHeight = viewHeight - (paddingY * 2);

        // 计算每页面显示行数linesPerPage
        linesPerPage = (int) (textAreaHeight / textSize);
    }

    public boolean getAtStart() {
        return atStart;
    }

    public boolean getAtEnd() {
        return atEnd;
    }

    /**
     * 尝试读取下一页的数据，已到文件尾时设置 atEnd。
     *
     * @throws IOException
     */
    public void nextPage() throws IOException {
        if (forwardPos >= fileSize) {
            atEnd = true;
            return;
        }
        atEnd = false;

        // backPos takes the old end offset so the new page and the progress figure both start
        // where the last page ended.
        pageLines.clear();
        backPos = forwardPos;
        pageLines = this.readPageForward();
    }

    /**
     * 绘制当前页面的内容 绘到提供的画布里
     *
     * @param canvas 画布
     */
    public void draw(Canvas canvas) {
        // On the first draw after open nothing has been read yet, so the page is filled from
        // forwardPos here.
        if (pageLines.size() == 0) {
            pageLines = this.readPageForward();
        }

        // 正文内容
        if (pageLines.size() > 0) {
            if (background == null) {
                canvas.drawColor(backgroundColor);
            } else {
                canvas.drawBitmap(background, 0, 0, null);
            }
            // y moves down by textSize before each line, so the first baseline sits at paddingY +
            // textSize.
            int y = paddingY;
            for (String line : pageLines) {
                y += textSize;
                canvas.drawText(line, paddingX, y, paint);
            }
        }

        // 进度信息
        float percent = (float) (backPos * 1.0 / fileSize);
        DecimalFormat df = new DecimalFormat("#0.0");
        String strProgress = df.format(percent * 100) + "%";
        // The x position comes from the widest expected text, so the figure stays in place as its
        // digits change.
        int nProgressLen = (int) paint.measureText("999.9%") + 1;
        canvas.drawText(strProgress, viewWidth - nProgressLen, viewHeight - 5, paint);
    }

    public void open(String fileName) throws IOException {
        file = new File(fileName);
        long length = file.length();
        fileSize = (int) length;

        RandomAccessFile rdFile = new RandomAccessFile(file, "r");
        try {
            FileChannel fc = rdFile.getChannel();
            // The mapping remains usable after the file is closed below, because a
            // MappedByteBuffer stays valid until it is garbage-collected.
            buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, length);
        } finally {
            rdFile.close();
        }
    }

    /**
     * 从 forwardPos 位置起读取最多 linesPerPage 行按 textWidth 折行的文本
     *
     * @return 读出的行
     */
    public Vector<String> readPageForward() {
        Vector<String> pLine = new Vector<>();
        String strText = "";
        // Each pass takes one raw line and wraps it, so a single long line can fill the rest of
        // the page.
        while (pLine.size() < linesPerPage) {
            if (forwardPos >= fileSize) { // 已经碰到文件尾了
                break;
            }

            byte[] bytes = readLineAfter(forwardPos);
            forwardPos += bytes.length;

            try {
                strText = new String(bytes, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // regex remembers which terminator was removed, so its bytes can be counted again if
            // part of the line is pushed back.
            String regex = "";
            if (strText.indexOf("\r\n") != -1) {
                regex = "\r\n";
                strText = strText.replaceAll(regex, "");
            } else if (strText.indexOf("\n") != -1) {
                regex = "\n";
                strText = strText.replaceAll(regex, "");
            }

            // 处理空行
            if (strText.length() == 0) {
                pLine.add(strText);
            }

            while (strText.length() > 0) {
                int numChars = paint.breakText(strText, true, textWidth, null);
                pLine.add(strText.substring(0, numChars));
                strText = strText.substring(numChars);
                if (pLine.size() >= linesPerPage) {
                    break;
                }
            }
            // 未显示完的部分退回，下页再读
            if (strText.length() != 0) {
                try {
                    forwardPos -= (strText + regex).getBytes(encoding).length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return pLine;
    }

    /**
     * 从 backPos 向前读取一页的行，把 backPos 移到该页开头，并把 forwardPos 设为同一位置
     */
    public void rewindBackPos() {
        if (backPos < 0) {
            backPos = 0;
        }

        String strText = "";
        Vector<String> pTmplines = new Vector<>();
        // Whole raw lines are read backwards and their wrapped pieces are put in front, until at
        // least one page's worth is gathered or the file start is reached.
        while (pTmplines.size() < linesPerPage && backPos > 0) {
            Vector<String> pTmpPerLines = new Vector<>();

            byte[] bytes = readLineBefore(backPos);

            backPos -= bytes.length;
            try {
                strText = new String(bytes, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            strText = strText.replaceAll("\r\n", "");
            strText = strText.replaceAll("\n", "");

            // 处理空行
            if (strText.length() == 0) {
                pTmpPerLines.add(strText);
            }

            while (strText.length() > 0) {
                int nSize = paint.breakText(strText, true, textWidth, null);
                pTmpPerLines.add(strText.substring(0, nSize));
                strText = strText.substring(nSize);
            }

            pTmplines.addAll(0, pTmpPerLines);
        }

        // 多读的行不属于上一页，位置往后移
        while (pTmplines.size() > linesPerPage) {
            try {
                backPos += pTmplines.get(0).getBytes(encoding).length;
                pTmplines.remove(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // forwardPos is set to the new start so that the readPageForward call which follows reads
        // this same page.
        forwardPos = backPos;
    }

    /**
     * 尝试读取上一页的数据，已到文件头时设置 atStart。
     *
     * @throws IOException 意外
     */
    public void prevPage() throws IOException {
        if (backPos <= 0) { // 已经碰到文件头了
            backPos = 0;
            atStart = true;
            return;
        }
        atStart = false;

        pageLines.clear();
        // Moves backPos to the start of the previous page; readPageForward then refills the lines
        // and leaves forwardPos at that page's end.
        rewindBackPos();
        pageLines = this.readPageForward();
    }

    /**
     * 读取 pos 之前的一行（含换行符）的字节
     *
     * @param pos 位置
     * @return 该行的字节
     */
    public byte[] readLineBefore(int pos) {
        // A newline found right at pos - 1 (or pos - 2 for UTF-16) ends the line that is being
        // returned, so the scan passes over it. Only an earlier newline marks the start. For
        // example, with "ab\ncd\n" and pos 6, the scan skips index 5, stops at the newline at
        // index 2 and returns bytes 3 to 5, "cd\n".
        int nEnt = pos - 1;
        // The UTF-16 scans step back one byte at a time and test the byte pair at nEnt for a
        // newline unit in that byte order.
        if (encoding.equals("UTF-16LE")) {
            nEnt = pos - 2;
            while (nEnt > 0) {
                byte b0 = buffer.get(nEnt);
                byte b1 = buffer.get(nEnt + 1);
                if (b0 == 0x0A && b1 == 0x00 && nEnt != (pos - 2)) {
                    nEnt += 2;
                    break;
                } else {
                    nEnt--;
                }
            }
        } else if (encoding.equals("UTF-16BE")) {
            nEnt = pos - 2;
            while (nEnt > 0) {
                byte b0 = buffer.get(nEnt);
                byte b1 = buffer.get(nEnt + 1);
                if (b0 == 0x00 && b1 == 0x0A && nEnt != (pos - 2)) {
                    nEnt += 2;
                    break;
                } else {
                    nEnt--;
                }
            }
        } else {
            while (nEnt > 0) {
                byte b = buffer.get(nEnt);
                if (b == 0x0a) {
                    if (nEnt != (pos - 1)) {
                        nEnt++;
                        break;
                    }
                }
                nEnt--;
            }
        }

        // If the scan runs back to the start without finding a newline, the line is taken from
        // offset 0.
        if (nEnt < 0) {
            nEnt = 0;
        }

        int nSize = pos - nEnt;
        byte[] bytes = new byte[nSize];
        for (int i = 0; i < nSize; i++) {
            bytes[i] = buffer.get(nEnt + i);
        }

        return bytes;
    }

    /**
     * 读取从 pos 开始的一行（含换行符）的字节
     *
     * @param pos 位置
     * @return 该行的字节
     */
    public byte[] readLineAfter(int pos) {
        int nEnt = pos;
        // UTF-16 reads go two bytes at a time, and the loop bound stops before a lone last byte.
        // Any encoding name other than these two exact strings uses the single-byte newline scan.
        if (encoding.equals("UTF-16LE")) {
            while (nEnt < fileSize - 1) {
                byte b0 = buffer.get(nEnt++);
                byte b1 = buffer.get(nEnt++);
                if (b0 == 0x0a && b1 == 0x00) {
                    break;
                }
            }
        } else if (encoding.equals("UTF-16BE")) {
            while (nEnt < fileSize - 1) {
                byte b0 = buffer.get(nEnt++);
                byte b1 = buffer.get(nEnt++);
                if (b0 == 0x00 && b1 == 0x0a) {
                    break;
                }
            }
        } else {
            // The newline byte is included in the result. For example, "ab\ncd" read from 0 gives
            // 3 bytes, and read from 3 gives "cd" up to the end of the file.
            while (nEnt < fileSize) {
                byte b = buffer.get(nEnt++);
                if (b == 0x0a) {
                    break;
                }
            }
        }
        int nSize = nEnt - pos;
        byte[] bytes = new byte[nSize];
        for (int i = 0; i < nSize; i++) {
            bytes[i] = buffer.get(pos + i);
        }
        return bytes;
    }

    public void setBackground(Bitmap bmp) {
        background = bmp;
    }
}
