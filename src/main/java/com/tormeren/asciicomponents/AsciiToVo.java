package com.tormeren.asciicomponents;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import voi.vowrite.VOTableStreamWriter;

/**
 * This class is used for converting a ascii file to vo file
 */
public class AsciiToVo {
    /**
     * One constructor sets _asciiFileName and the other _asciiFileUrl. Each reader uses the file
     * name when it is not null, otherwise the URL.
     */
    private String _asciiFileName;
    private URL _asciiFileUrl;
    /**
     * Each reading method closes _br when done, so the next one opens the source again and reads
     * from its start.
     */
    private BufferedReader _br;
    private VOTableStreamWriter _voWrite;
    private int _noOfCommentLines;
    /**
     * 0 means no error, 1 file not found, 3 an I/O error, and 4 no data line before end of input.
     */
    private int _errorNum; 
    
    /**
     * Line numbers of 0 or less mean the line is absent; each starts at -1 until set.
     */
    private int _headingLineNo =-1;            
    private int _unitLineNo=-1;
    private int _firstDataLineNo=-1;
    private int _datatypeLineNo=-1;
    private int _ucdLineNo=-1;

    private String _headingLine=null;
    private String _unitLine=null;
    private String [] _dataLines;
    
    private ColInfo _colData;
    //stores the list of datatypes of each coulmn
    private dtType [] _colDataType;
    private MetadataTable[] _tabMetaData;
    private TableData[] _tabData;
    private int _noOfDisplayRows;
    private int _truncateFlag=0;
    //array to store comments and data lines
    private String [] _CommentAndDataLines;
    /**
     * 1 splits lines at _delimeter; 2 uses the column positions in _colData.
     */
    private int _tableType;
    private int _noOfCols;
    /**
     * '0' means no delimiter has been found.
     */
    private char _delimeter;
    
    /**
     * constructor to initialise the object data members with the file to be converted
     */
    public AsciiToVo(String fileName) {
       _asciiFileName=fileName;
       _asciiFileUrl=null;
       _voWrite=null;
       _errorNum=0;
       _noOfCols=0;
       // On failure _br stays null and _errorNum records the cause.
       try{
          FileReader fr = new FileReader(_asciiFileName);
          _br = new BufferedReader(fr);
          System.out.println("Starting the conversion of ASCII file..");
       }
       catch(java.io.FileNotFoundException fne){
            System.out.println(fne);
            _errorNum=1;
            JOptionPane.showMessageDialog(null,"File not found..","Error",JOptionPane.ERROR_MESSAGE);
       }
       _noOfCommentLines=0;
    }
    
    /**
     * constructor to initialise the object data members with a URL
     */
    public AsciiToVo(URL fileUrl) {
       _asciiFileName=null;
       _asciiFileUrl=fileUrl;
       _voWrite=null;
       _errorNum=0;
       _noOfCols=0;
       try{
          _br = new  BufferedReader(new InputStreamReader(_asciiFileUrl.openStream()));
          System.out.println("Starting the conversion of ASCII file..");
       }
       catch(java.io.IOException ioe){
            System.out.println(ioe);
            _errorNum=3;
            JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
       }
       _noOfCommentLines=0;
    }
    
    /**
     * finds the no of comment lines in the file
     */
    public void findNoOfCommentLines(){
        // Reads from the reader opened by the constructor and closes it at the end. So this runs
        // once, before any method that reopens the source.
        String str=null;
        int flag=0;
        try{
          do{ 
               str=_br.readLine();
               if(str==null){
                    //end of file
                    flag=0;
                    // Input ended before any data line.
                    _errorNum=4;
                    break;
               }
               else{
                 while(isBlankLine(str)){
                   //checks for a blank line
                   str=_br.readLine();
                   if(str==null)
                        break;
               }
               if((str==null) && (_noOfCommentLines==0)){
                    //File just contains blank lines
                    _errorNum=4;
                    JOptionPane.showMessageDialog(null,"File just contains blank lines..","Error",JOptionPane.ERROR_MESSAGE);
                    break;
               }            
               // Counting stops at the first line that is neither a comment nor blank. Blank lines
               // between comments are not counted.
               if(str==null){
                    _errorNum=4;
                    break;
               }
               flag=checkComment(str);
               if(flag==1)
                    _noOfCommentLines++;
               }
           }while((flag==1) || (flag==2)) ;
           _br.close();
        }
        catch(java.io.IOException ioe){
            System.out.println(ioe);
             _errorNum=3;

            JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
        }
       
    }
    
    /**
     * checks if the line is a comment or not
     * @return  0 if line is not a comment
     * 1 if line is a comment
     * 2 if it is a blank line
     */
    private int checkComment(String str){
       int flag=0;
       int i=0;
       // Only spaces are skipped before the '#' test. str must be non-empty, since its first
       // character is read at once. A line of only spaces returns 2.
       char ch=str.charAt(i);
       while(ch==' '){
            i++;
            if(i==str.length())
                break;
            ch=str.charAt(i);
       }
       if(i<str.length()){
           if(str.charAt(i)=='#')
                flag=1;
           else
                flag=0;
        }
        else
            flag=2;
        return flag;
    }
    
    /**
     * returns the no of comment lines
     */
    public int getNoOfCommentLines(){
        return _noOfCommentLines; 
    }
   
    /**
     * sets the number of lines starting with # in the file
     * @param n an integer
     */
    public void setNoOfCommentLines(int n){
       _noOfCommentLines=n;
    }
    
    /**
     * checks if the line is a blank line
     * @return true if it is a blank line,false otherwise
     */
    private boolean isBlankLine(String str){
      // null is not blank, so the loops that skip blank lines stop at end of input.
      if(str == null)
            return false;
      if(str.length()==0)
            return true;
      else{
            // Only spaces count as blank; a line holding a tab is not blank.
            int i=0;
            char ch=str.charAt(i);
            //ignores spaces while checking for blank line
            while(ch==' '){
                i++;
                if(i==str.length())
                    break;
                ch=str.charAt(i);
            }
            if(i==str.length())
                return true;
            else 
                return false;   
      }
    }
    
    /**
     * reads the comment lines and the 25 data lines into a string array
     */
    public String[] readCommentAndDataLines(){
         //string which will store the comment and data lines
         _CommentAndDataLines = new String[100];
         //maximum size of array is assumed to be 100
         String str=null;
         // The array holds 100 entries: the comment lines, up to 25 data lines and a null end
         // marker. So at most 74 comment lines fit (74 + 25 + 1 = 100).
         int j=0;
         int count=0;
         int commentCount=_noOfCommentLines;
         try{
             if(_asciiFileName!=null){
                 try{
                    FileReader fr = new FileReader(_asciiFileName);
                    _br = new BufferedReader(fr);
                  }
                  catch(java.io.FileNotFoundException fne){
                     System.out.println(fne);
                     _errorNum=1;
                     JOptionPane.showMessageDialog(null,"File not found..","Error",JOptionPane.ERROR_MESSAGE);
                  }
              }
              else{
                   try{
                      _br = new  BufferedReader(new InputStreamReader(_asciiFileUrl.openStream()));
                   }
                   catch(java.io.IOException ioe){
                        System.out.println(ioe);
                        _errorNum=3;
                        JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
                   }
               }
                
                str=_br.readLine();
                while(isBlankLine(str)){
                   //checks for a blank line
                   str=_br.readLine();
                   if(str==null)
                        break;
               }
                // The first _noOfCommentLines non-blank lines are taken as comments without
                // checking for '#'.
                while(commentCount>0){
                    //starts scanning the comment lines
                    _CommentAndDataLines[j++]=str;
                    commentCount--;
                    str=_br.readLine();
                   while(isBlankLine(str)){
                        str=_br.readLine();
                        if(str==null)
                            break;
                        }
                    if(str==null)
                        break;                
                }
                if(str!=null) {
                    while(count<25){
                        //starts scanning the data lines
                        //scans 25 data lines
                        while(isBlankLine(str)){
                            str=_br.readLine();
                            if(str==null)
                                break;
                            }
                        if(str==null)
                            break;
                        _CommentAndDataLines[j++]=str;
                        count++;
                        str=_br.readLine();
                        if(str==null)
                            break;
                    }
                }
         _CommentAndDataLines[j]=null;
         //marking the end of the string array
         _br.close();
         
       } 
       catch(java.io.IOException ioe){
            _errorNum=3;
            System.out.println(ioe);
            JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
        }
      return _CommentAndDataLines;
    }
    
    /**
     * reads the heading line from the file
     */
    public void readHeadingLine(){
        // A line number of 0 or less means there is no heading.
        if(_headingLineNo<=0){
            _headingLine=null;
            return;
        }
      try{
         String str=null;
         if(_asciiFileName!=null){
             try{
                FileReader fr = new FileReader(_asciiFileName);
                _br = new BufferedReader(fr);
             }
             catch(java.io.FileNotFoundException fne){
                System.out.println(fne);
                _errorNum=1;
                JOptionPane.showMessageDialog(null,"File not found..","Error",JOptionPane.ERROR_MESSAGE);
             }
         }
         else{
         try{
             _br = new  BufferedReader(new InputStreamReader(_asciiFileUrl.openStream()));
             }
             catch(java.io.IOException ioe){
                System.out.println(ioe);
                _errorNum=3;
                JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
             }
          }
          // _headingLineNo counts non-blank lines from 1; blank lines are stepped over without
          // counting.
          for(int i=0;i<_headingLineNo;i++){
            //from the first line scanning upto heading line no 
            str=_br.readLine();
            if(str==null)
                break;
            while(isBlankLine(str))
                str=_br.readLine();
           }
           _headingLine=str;
           // A leading '#' is dropped, so a heading written as a comment line still yields names.
           if((_headingLine!=null) && _headingLine.startsWith("#"))
              _headingLine=_headingLine.substring(1);
           _br.close();
       } 
       catch(java.io.IOException ioe){
            System.out.println(ioe);
            _errorNum=3;
            JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
        }
    }
    

    /**
     * reads the unit line from file
     */
    public void readUnitLine(){
            if(_unitLineNo<=0){
                _unitLine=null;
                return;
            }
             try{
                 String str=null;
                 if(_asciiFileName!=null){
                    try{
                      FileReader fr = new FileReader(_asciiFileName);
                      _br = new BufferedReader(fr);
                    }
                    catch(java.io.FileNotFoundException fne){
                        System.out.println(fne);
                        _errorNum=1;
                        JOptionPane.showMessageDialog(null,"File not found..","Error",JOptionPane.ERROR_MESSAGE);
                     }
                  }
                  else{
                  try{
                         _br = new  BufferedReader(new InputStreamReader(_asciiFileUrl.openStream()));
                     }
                     catch(java.io.IOException ioe){
                        System.out.println(ioe);
                        _errorNum=3;
                        JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
                     }
                  }
                 // Counted like the heading line: non-blank lines from 1.
                 for(int i=0;i<_unitLineNo;i++){
                       //from the first line scanning upto unit line no 
                       str=_br.readLine();
                       if(str==null)
                            break;
                       while(isBlankLine(str))
                            str=_br.readLine();              
                    }
                  _unitLine=str;
                  _br.close();
            }
            catch(java.io.IOException ioe){
                System.out.println(ioe);
                _errorNum=3;
                 JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
            }
    }
    
    
    /**
     * reads the first 20 data lines from the file
     * returns a string array containing the first 20 data lines
     */
    public String[] readFirstTwentyDataLines(){
        int count=0;
        String str=null;
        try{
            if(_asciiFileName!=null){
                try{
                    FileReader fr = new FileReader(_asciiFileName);
                    _br = new BufferedReader(fr);
                }
                catch(java.io.FileNotFoundException fne){
                    System.out.println(fne);
                    _errorNum=1;
                    JOptionPane.showMessageDialog(null,"File not found..","Error",JOptionPane.ERROR_MESSAGE);
                 }
            }
            else{
                 try{
                     _br = new  BufferedReader(new InputStreamReader(_asciiFileUrl.openStream()));
                 }
                 catch(java.io.IOException ioe){
                    System.out.println(ioe);
                    _errorNum=3;
                    JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
                 }
            }
            
            // Counts lines up to _firstDataLineNo, so str ends on the first data line. '#' lines
            // are skipped without counting and blank lines are stepped over. With "# c", "a", "b",
            // "c d" and _firstDataLineNo 3, str ends as "c d". If _firstDataLineNo is 0 or less,
            // str stays null and no lines are collected.
            while(count<_firstDataLineNo){
                //comment lines not scanned
                str=_br.readLine();
                if(str==null)
                    break;
                if(str.startsWith("#"))
                    continue;
                while(isBlankLine(str)){
                    str=_br.readLine();
                    if(str==null)
                        break;
                }
                if(str==null)
                    break;
                    count++;
              }
              count=0;
              // Holds up to 20 lines from the first data line on; entries after the last line read
              // are null.
              _dataLines = new String[20];
              //scans only the first 20 data lines
              while(count<20){
                  if(str!=null)
                     _dataLines[count++]=str;
                  else
                      break;
                  str=_br.readLine();
                   if(str==null)
                        break;
                  while(isBlankLine(str)){
                      str=_br.readLine();
                      if(str==null)
                         break;
                   }
                }
                if(count<19)
                    _dataLines[count]=null;
               _br.close();
            }
            catch(java.io.IOException ioe){
                    System.out.println(ioe);
                    _errorNum=3;
                    JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
                }
             return _dataLines;
        }
      
      
      /**
       * generates data for display in a JTable 
       */
      public void generateDataForDisplay(){
            try{
                String str=null;
                if(_asciiFileName!=null){
                    try{
                        FileReader fr = new FileReader(_asciiFileName);
                        _br = new BufferedReader(fr);
                    }
                    catch(java.io.FileNotFoundException fne){
                         System.out.println(fne);
                         _errorNum=1;
                        JOptionPane.showMessageDialog(null,"File not found..","Error",JOptionPane.ERROR_MESSAGE);
                    }
                 }
                 else{
                 try{
                       _br = new  BufferedReader(new InputStreamReader(_asciiFileUrl.openStream()));
                 }
                 catch(java.io.IOException ioe){
                        System.out.println(ioe);
                        _errorNum=3;
                        JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
                 }
      }
                    int count=0;
                     _tabData = new TableData[1];
                    _tabData[0] = new TableData();
                    // Reaches the first data line the same way readFirstTwentyDataLines does: '#'
                    // lines are not counted and blank lines are stepped over.
                    while(count<_firstDataLineNo){
                    //skipping the comment lines
                        str=_br.readLine();
                        if(str==null)
                             break;
                        if(str.startsWith("#"))
                            continue;
                          while(isBlankLine(str))
                               str=_br.readLine();
                           count++;
                   }
                  // At most 20 rows are shown, and all 20 row objects exist even when fewer lines
                  // are read.
                  TableDataRow [] tabRowArray = new TableDataRow[20];
                  
                  for(int k=0;k<20;k++)
                     tabRowArray[k]=new TableDataRow();
                  StringTokenizer st=null;
                  if(_tableType==2){
                     SingleColInfo [] scis=_colData.getCols();
                  }
                    int m1=0;
                    //scans only the first 20 data lines
                    do{
                         tabRowArray[m1].setNoOfCols(_noOfCols);
                         if(_delimeter!=' '){
                            String tok="";
                            String tok1=null;
                            String delimStr= new String(new Character(_delimeter).toString());
                            // With delimiters returned as tokens, two delimiters in a row give an
                            // empty cell: "1,,3" with ',' gives 1, empty, 3. A leading delimiter
                            // gives an empty first cell, while a trailing one adds no cell.
                            st = new StringTokenizer(str,new Character(_delimeter).toString(),true); 
                            int colCount=-1;
                            while(st.hasMoreTokens()){
                                String dummy="";
                                tok=st.nextToken();
                                if(tok1==null)
                                    tok1=tok;
                                if(tok1.equals(delimStr)&& tok.equals(delimStr)){
                                   dummy="";                       
                                   colCount++;
                                   // fillStructure also adds to the type counts here. So
                                   // findDataType must already have sized _colDataType, and this
                                   // pass adds to the counts it left.
                                   fillStructure(dummy,colCount);
                               }
                               else if(tok.equals(delimStr)){
                                   tok1=tok;
                                   continue; 
                               }
                               else{
                                   //single delimeter encountered
                                   dummy=tok;
                                   colCount++;
                                   fillStructure(dummy,colCount);                   
                               } 
                               tok1=tok;
                            
                               tabRowArray[m1].setData(dummy,colCount);
                          }
                        }
                        else{
                            // Without returned delimiters, runs of spaces act as one separator.
                            // Missing cells are then padded with empty values up to _noOfCols.
                            st = new StringTokenizer(str,new Character(_delimeter).toString()); 
                            String dummy=null;
                            int colCount=-1;
                            while(st.hasMoreTokens()){
                                 dummy=st.nextToken(); 
                                 colCount++;
                                 tabRowArray[m1].setData(dummy,colCount);
                             }
                            //pads the missing columns with empty values
                            while(colCount<_noOfCols-1){
                                colCount++;
                                tabRowArray[m1].setData("",colCount);
                            }
                         }
                      str=_br.readLine();
                      while(isBlankLine(str)){
                              str=_br.readLine();
                              if(str==null)
                                    break;
                              }
                      if(str==null)
                         break;
                      m1++;
                }while(m1<20);
                
                // A line read but not shown marks the table as truncated.
                if(str!=null)
                     _truncateFlag=1;
                  
                 _tabData[0].setTableData(tabRowArray);
                 // A loop ended by end of input leaves m1 on the last filled row, so the row count
                 // is m1+1. A truncated table has shown m1 rows, that is 20.
                 if(_truncateFlag==1){
                     _noOfDisplayRows=m1;
                     _tabData[0].setNoOfRows(_noOfDisplayRows);
                   }
                  else
                        {
                            _noOfDisplayRows=m1+1;
                            _tabData[0].setNoOfRows(_noOfDisplayRows);
                   }
                  _br.close();
           }
           catch(java.io.IOException ioe){
                System.out.println(ioe);
                _errorNum=3;
                JOptionPane.showMessageDialog(null,"IO Error..","Error",JOptionPane.ERROR_MESSAGE);
            }
       }
      
      /**
       * returns data for display in a JTable 
       */
      public TableData[] getDataForDisplay(){
            return _tabData;
      }
      
      /**
       * return the no of display rows in a JTable 
       */
      public int getNoOfDisplayRows(){
            return _noOfDisplayRows;
      }
      
     /**
      * returns the heading line from file
      * @return string containing the heading
      */
    public String getHeadingLine(){
        return _headingLine;
    }
    
    /**
     * returns the unit line from file
     * @return string containing the unit line
     */
    public String getUnitLine(){
        return _unitLine;
    }
    
    /**
     * returns the datalines from file
     * @return string array containing the data lines
     */
    public String[] getDataLines(){
        return _dataLines;
    }
    
    /**
     * returns the heading line no
     */
    public int getHeadingLineNo(){
        return _headingLineNo;
    }
    
    /**
     * returns the line no where the datatype is specified
     */
    public int getDatatypeLineNo(){
        return _datatypeLineNo;
    }
    
    /**
     * sets the heading line number
     * @param int lineno
     */
    public void setHeadingLineNo(int lineno){
        _headingLineNo=lineno;
    }
    
    /** 
     * sets the datatypeLineNo to lineno
     */
    public void setDatatypeLineNo(int lineno){
        _datatypeLineNo=lineno;
    }
    
    /**
     * returns the unit line no
     */
    public int getUnitLineNo(){
        return _unitLineNo;
    }
    
    /**
     * sets the unit line number
     * @param int lineno 
     */
    public void setUnitLineNo(int lineno){
        _unitLineNo=lineno;
    }
    
    /**
     * returns the UCD Line No
     */
    public int getUcdLineNo(){
        return _ucdLineNo;
    }
    
    /**
     * sets the UCD line number
     * @param int lineno
     */
    public void setUcdLineNo(int lineno){
        _ucdLineNo=lineno;
    }
    
    /**
     * returns the data line no
     */
    public int getFirstDataLineNo(){
        return _firstDataLineNo;
    }
    
    /**
     * sets the data line number
     * @param int lineno
     */
    public void setFirstDataLineNo(int lineno){
        _firstDataLineNo=lineno;
    }
    
     /**
     * sets the heading line string
     */ 
    public void setHeadingLine(String str){
        _headingLine=str;
    }
    
   /**
    * sets the unit line string
    */
    public void setUnitLine(String str){
        _unitLine=str;
    }
    
    /**
     * finds the file type
     * first checks for the type:ASCII from the first 20 data lines in file
     * then chechks the delimeter
     */
    public void findTableType(){
        String str=null;
        int i=0;
        // '0' marks that no delimiter has been chosen. It remains '0' when the last line scanned
        // holds none of the candidates.
        _delimeter='0';
        readFirstTwentyDataLines();
        while(_dataLines[i]!=null){
            str=_dataLines[i];
            // Candidates are tried in the order ; | tab : , space, and every line can change the
            // result. With lines "a;b c" then "a b", ';' is picked on the first line and dropped
            // on the second, where space is picked instead.
            checkDelimeter(str);
            i++;
            if(i>=20)
                break;
        }
        //the file is ascii type
        _tableType=1;
    }    
    
    /**
     * checks the delimeter of the ascii file
     */
     private void checkDelimeter(String str){
        //for ;
        if((str.indexOf(";")>=0)&&(_delimeter=='0'))
           _delimeter=';';
        // A chosen delimiter is kept only while each later line also contains it. Otherwise it is
        // cleared to '0', and only the candidates checked after this point can be picked from the
        // same line.
        if((_delimeter==';')&&(str.indexOf(";")<0))
           _delimeter='0';
        //for |
        if((str.indexOf("|")>=0)&&(_delimeter=='0'))
           _delimeter='|';
        if((_delimeter=='|')&&(str.indexOf("|")<0))
           _delimeter='0';
        //for tab
        if((_delimeter=='\t')&&(str.indexOf("\t")<0))
           _delimeter='0';
        if((str.indexOf("\t")>=0)&&(_delimeter=='0'))
           _delimeter='\t'; 
        //for :
        if((str.indexOf(":")>=0)&&(_delimeter=='0'))
           _delimeter=':';
        if((_delimeter==':')&&(str.indexOf(":")<0))
           _delimeter='0';
        //for ,
        if((str.indexOf(",")>=0)&&(_delimeter=='0'))
           _delimeter=',';
        if((_delimeter==',')&&(str.indexOf(",")<0))
           _delimeter='0';
        //for space
        if((str.indexOf(' ')>=0)&&(_delimeter=='0'))
            _delimeter=' ';
        if((_delimeter==' ')&&(str.indexOf(' ')<0))
           _delimeter='0';
    } 
    
    /**
     * sets the table type
     * @param int type
     */
    public void setTableType(int type){
        _tableType=type;
    }
    
    /**
     * returns the table type
     */
    public int getTableType(){
        return _tableType;
    }
    
    /**
     * returns no of cols
     */
    public int getNoOfCols(){
        return _noOfCols;
    }
    
    /**
     * sets the no of coulmns
     * @param int _noOfCols
     */
    public void setNoOfCols(int noOfCols){
        _noOfCols=noOfCols;
    }
    
    /**
     * returns the delimeter used
     */
    public char getDelimeter(){
        return _delimeter;
    }
    
    /**
     * sets the delimeter type
     * @param char delim
     */
    public void setDelimeter(char delim){
        _delimeter=delim;
    }
    
    /**
     * returns the column info if it has been obtained
     */
    public ColInfo getColInfo(){
        return _colData;
    }
    
    public void setColInfo(ColInfo ci){
        _colData=ci;
    }
    
    /**
     * finds the no of columns for the file 
     * within the first 10 data lines
     * selects the one having the max no of columns
     */
    public void findNoOfCols_delim(){
       // A line with no delimiter is one column.
       _noOfCols=1;
       StringTokenizer st;
       String str;
       int count=0;
       int i=0;
       if(_delimeter==' '){
           //checks in first 10 data lines for finding the no of columns
           str=_dataLines[0].trim();
           // For space, the widest of up to the first 10 data lines sets the count, with runs of
           // spaces counting as one separator. The scan stops at the first null entry.
           while((str!=null)&&(i<10)){
               st = new StringTokenizer(str,new Character(_delimeter).toString());
               count=0;
               //to loop from start to end of line
               while(st.hasMoreTokens()){
                  st.nextToken();
                  count++;
               }
               if(_noOfCols<count)
                  _noOfCols=count;
               i++;
               str=_dataLines[i];
           }
        }
        else{
            // For other delimiters each line's count is one more than its delimiter characters, so
            // "a,b,,d" gives 4. The widest of up to the first 20 data lines sets the count.
            for(i=0;(i<20)&&(_dataLines[i]!=null);i++){
                str=_dataLines[i];
                count=1;
                for(int j=0;j<str.length();j++){
                    if(str.charAt(j)==_delimeter)
                        count++;
                }
                if(_noOfCols<count)
                    _noOfCols=count;
            }
        } 
    }
      
    /**
     * finds the column information for an ascii fixed format file
     */
    public void findColInfo(){
        //scan the 20 data lines for each line from the beginnning,
        //notes the start and end indexes for fixed format from the beginning
        //calculates these indexes for consecutive columns
        //array for columns
        //no of columns assumed to be max 500 
        _colData=new ColInfo();
        int maxNoOfCols=500;
        SingleColInfo [] sci = new SingleColInfo[maxNoOfCols];
        // A position of -1 means nothing has been seen yet. At most 500 columns can be tracked.
        for(int h=0;h<maxNoOfCols;h++){
            sci[h]=new SingleColInfo();
            sci[h].setStartPos(-1);
            sci[h].setEndPos(-1);
            sci[h].setPrevStartPos(-1);
            sci[h].setPrevEndPos(-1);
        }
        
        String str;
        char ch;
        int j1;
        int i;
        int count=0;
        // Positions come from at most the first 20 data lines, stopping at the first null entry.
        while(count<20){
            j1=0;
            str=_dataLines[count];
            if(str==null)
                break;
            i=0;
            while(i<str.length()){
            if(sci[j1].getStartPos()==-1){
                 //if no column has been obtained
                //ignore all spaces
                ch=str.charAt(i);
                while(ch==' '){
                    i++;
                    if(i==str.length())
                        break;
                    ch=str.charAt(i);
                }
            }
            else{
                //once a column has been obtained find the direction of next column
                ch=str.charAt(i);
                // Inside a column already found, a space does not end a value. Spaces at or before
                // the column's end are skipped, so values with embedded spaces stay in one column.
                // Once i is past the end, the same position is tried against the next slot.
                while(ch==' '){
                    //check if space encountered should be treated as a delimeter
                    if(i>sci[j1].getEndPos())
                        break;
                    //space should not act as delimeter
                    i++;
                    if(i==str.length())
                       break;
                    ch=str.charAt(i);
                }
                if(i>sci[j1].getEndPos()){
                    //space should act as delimeter
                    j1++;
                    continue;
                }
            }
            if(i==str.length())
                break;
            ch=str.charAt(i);            
            if(sci[j1].getStartPos()==-1){
                //assigns the start index
                sci[j1].setStartPos(i);
            }
            else if(i<sci[j1].getStartPos()){
                //if current index is less than the start index
                //remember the old start index
                //and set current index as start index
                sci[j1].setPrevStartPos(sci[j1].getStartPos());
                sci[j1].setStartPos(i);
            }
            if(i<str.length()){
                //ignore characters except spaces
                while((ch!=' ') || (i<sci[j1].getEndPos())){
                    i++;
                    if(i==str.length())
                        break;
                    ch=str.charAt(i);
                }
            }
            // Stepping back off the space leaves i on the value's last character, which becomes
            // the end position.
            if(i<str.length())
                if(ch==' ')
                     i--;
            if(sci[j1].getEndPos()==-1)
                sci[j1].setEndPos(i);
            else {
                if(i>sci[j1].getEndPos())
                     sci[j1].setEndPos(i);                
                // When this column's start has moved left and the value ends before the old start,
                // the value is a separate column to its left. The old extent moves to slot j1+1,
                // later slots shift right by one, and this slot now ends at i.
                if((i<sci[j1].getEndPos()) && (i<sci[j1].getPrevStartPos())){
                    //assigns a column if start index is greater than current index
                    //shifts the start/end indices one position to the right
                    for(int i1=_noOfCols-1;i1>j1;i1--){
                        sci[i1+1].setStartPos(sci[i1].getStartPos());
                        sci[i1+1].setEndPos(sci[i1].getEndPos());
                    }
                    sci[j1+1].setStartPos(sci[j1].getPrevStartPos());
                    sci[j1+1].setEndPos(sci[j1].getEndPos());
                    sci[j1].setEndPos(i);
                    _noOfCols++;
                }
            }
            j1++;
            if(i<str.length())
                i++;
            else
                break;        
        }
        // _noOfCols becomes the most column slots reached on any line.
        if((j1>_noOfCols))
                _noOfCols=j1;
            if(count>18)
                break;
            count++;    
        }
        int i1=0;
        do{
            //checks for overlapping columns
            boolean flag1=false;
            // Columns that touch or sit side by side are merged: an end of 4 merges with a next
            // start of 4 or 5, but not 6. After each merge the scan starts again from the first
            // column.
            if((sci[i1].getEndPos()==sci[i1+1].getStartPos())||
                     (sci[i1].getEndPos()+1==sci[i1+1].getStartPos())){
                //merge columns
                sci[i1].setEndPos(sci[i1+1].getEndPos());
                //shift all later columns one position to the left
                for(int i2=i1+2;i2<_noOfCols;i2++){
                sci[i2-1].setStartPos(sci[i2].getStartPos());
                sci[i2-1].setEndPos(sci[i2].getEndPos());
                }
                //decrease column value by one and set 'flag1' to true
                //to transfer control back to beginning
                _noOfCols--;
                flag1=true;
            }
            if(flag1)
                //transfer control to beginning
               i1=0;   
            else{
                //go to next column and start scanning
                i1++;
            }
        }while(i1<_noOfCols);
       //sets the start position as 0
       sci[0].setStartPos(0);
       //sets the previous column's(start position-1) to be end position
       for(int i2=0;i2<_noOfCols-1;i2++){
            // The first column starts at 0 and every other column ends one before the next start,
            // so the columns cover the line with no gaps. For example, starts 0, 6 and 12 give
            // ends 5 and 11, while the last column keeps its own end.
            sci[i2].setEndPos(sci[i2+1].getStartPos()-1);
       }
       //stores the column information in ColInfo object
       _colData.setNoOfCols(_noOfCols);
       _colData.setCols(sci);
    }
    
    /**
     * finds the data type of each column
     */
    public void findDataType() throws Exception{
        // One count record per column, so _noOfCols must be final before this runs.
        _colDataType = new dtType[_noOfCols];
        for(int k=0;k<_noOfCols;k++)
           _colDataType[k]=new dtType();
        StringTokenizer st=null;
        String str=null;
        String token1=null;
        int count=0;
        if(_tableType==2){
            SingleColInfo [] scis=_colData.getCols();
        }
        // A datatype line, when set, replaces inference from the data. Each token names the type
        // of one column, and any word other than byte, short, int, long, float or double counts as
        // char.
        if(_datatypeLineNo>0){
            int linNo=0;
            String lin="";
            // This branch reads from _asciiFileName, so it needs a file-name source. Unlike the
            // heading and unit lines, _datatypeLineNo counts every physical line from 1, including
            // blank and comment lines.
            BufferedReader br2=new BufferedReader(new FileReader(_asciiFileName.trim()));
            while((lin=br2.readLine())!=null){

                linNo++;
            
                if(linNo!=_datatypeLineNo)
                    continue;
            
                else{

                    if(lin.startsWith("#"))
                        lin=lin.substring(1);
                
                    // The line is split on the data delimiter and may hold at most _noOfCols
                    // tokens, one count record per column.
                    st=new StringTokenizer(lin,new Character(_delimeter).toString());
                    int dtcolCount=0;
                    while(st.hasMoreElements()){
                        token1=st.nextToken();
                        if(token1.equalsIgnoreCase("byte"))
                            _colDataType[dtcolCount].byteCount++;
                        else if(token1.equalsIgnoreCase("short"))
                            _colDataType[dtcolCount].shortCount++;
                        else if(token1.equalsIgnoreCase("int"))
                            _colDataType[dtcolCount].intCount++;
                        else if(token1.equalsIgnoreCase("long"))
                            _colDataType[dtcolCount].longCount++;
                        else if(token1.equalsIgnoreCase("float"))
                            _colDataType[dtcolCount].floatCount++;
                        else if(token1.equalsIgnoreCase("double"))
                            _colDataType[dtcolCount].doubleCount++;
                        else
                            _colDataType[dtcolCount].charCount++;
                        
                        dtcolCount++;
                    }

                    break;
        
                }

             }

            
            br2.close();
        }
        else{ 
            // Otherwise types are inferred from at most the first 20 data lines, split the same
            // way as the display rows.
            while(count<20){
                str=_dataLines[count];
                if(str==null)
                    break;
                if(_delimeter!=' '){
                    //the delimeter is not space
                    String tok="";
                    String tok1=null;
                    String delimStr= new String(new Character(_delimeter).toString());
                    st = new StringTokenizer(str,new Character(_delimeter).toString(),true); 
                    int colCount=-1;
                    while(st.hasMoreTokens()){
                        String dummy="";
                        tok=st.nextToken();
                        if(tok1==null)
                            tok1=tok;
                        if(tok1.equals(delimStr)&& tok.equals(delimStr)){
                            //multiple delimeters encountered
                            dummy="";                        
                            colCount++;
                            fillStructure(dummy,colCount);
                        }
                        else if(tok.equals(delimStr)){
                            tok1=tok;
                            continue; 
                        }
                        else{
                            //single delimeter encountered
                            dummy=tok;
                            colCount++;
                            fillStructure(dummy,colCount);
                         }
                         tok1=tok;
                      }
                 }
                 else{
                     //the delimeter is space
                     st = new StringTokenizer(str,new Character(_delimeter).toString()); 
                     String dummy=null;
                     int colCount=-1;
                     while(st.hasMoreTokens()){
                               dummy=st.nextToken();
                               colCount++;
                               fillStructure(dummy,colCount);
                   }
                   // These empty values add no counts, since fillStructure ignores empty strings.
                   while(colCount<_noOfCols-1){
                       dummy="";
                       fillStructure(dummy,colCount);
                       colCount++;
                   }
               }
               count++;
             }
        }
        
    }
        
        /**
         * counts the data type of the series of characters for the given column
         */   
    private void fillStructure(String dummy,int colCount1){
        int isByte=0;
        // Surrounding spaces are trimmed first, so " 12 " counts as a byte.
        String s1=dummy.trim();
        // The check methods return 0 when the value parses. So a value is counted under the
        // narrowest type that accepts it, tried as byte, short, int, long, float, then double. For
        // example, "100" is a byte, "200" a short and "3.5" a float.
        isByte=checkByte(s1);
        // unsignedByte cannot hold negative values, so they are counted as short.
        if((isByte==0) && s1.startsWith("-"))
            isByte=1;
        if(isByte==1){                                
            int isShort=0;
            isShort=checkShort(s1);
            if(isShort==1){
                int isInt=0;
                isInt=checkInt(s1);
                if(isInt==1){
                    int isLong=0;
                    isLong=checkLong(s1);
                    if(isLong==1){
                        int isFloat=0;
                        isFloat=checkFloat(s1);
                        if(isFloat==1){
                            int isDouble=0;
                            isDouble=checkDouble(s1);
                            if(isDouble==1){
                                boolean emptyFlag=false;
                                // An empty value parses as no type and is not counted as char
                                // either, so empty cells leave the counts unchanged.
                                emptyFlag=checkEmpty(s1);
                                if(!emptyFlag)
                                    _colDataType[colCount1].charCount++;
                            }
                            else    
                                _colDataType[colCount1].doubleCount++;
                         }
                         else
                            _colDataType[colCount1].floatCount++;        
                    }
                    else
                        _colDataType[colCount1].longCount++;
                 }
                 else
                    _colDataType[colCount1].intCount++;
            }
            else
                _colDataType[colCount1].shortCount++;                        
         }
         else
             _colDataType[colCount1].byteCount++;
      }
      
      /**
       * sets the metadata required for generation of vo file
       */ 
      public  void setTableMetaData(){
          // Needs _noOfCols and the type counts from findDataType. Names and units come from the
          // heading and unit lines read earlier, if any.
          _tabMetaData = new MetadataTable[1];
          _tabMetaData[0]=new MetadataTable();
          _tabMetaData[0].setNoOfFields(_noOfCols);
          MetadataTableRow [] vmetaRowArray= new MetadataTableRow[_noOfCols];
          for(int i=0;i<_noOfCols;i++){
              vmetaRowArray[i]=new MetadataTableRow();
              // Column numbers start at 1.
              vmetaRowArray[i].setColNo(i+1);
          }
          setColName(vmetaRowArray);
          setUnit(vmetaRowArray);
          setDataType(vmetaRowArray);
          _tabMetaData[0].setRows(vmetaRowArray);
      }
      
      /**
       * sets the column name of each column in metadata
       */  
      private void setColName(MetadataTableRow [] vmetaRowArray){
          if(_headingLine==null){
               for(int i=0;i<_noOfCols;i++){
               // Without a heading, names are Column1, Column2 and so on.
               vmetaRowArray[i].setColName("Column"+(i+1));
               }
           }
           else{
               parseLine(_headingLine,vmetaRowArray,1);
            
           }
       }
       
      /**
       * sets the unit of each column in metadata
       */
      private void setUnit(MetadataTableRow [] vmetaRowArray){
            if(_unitLine==null){
              for(int i=0;i<_noOfCols;i++){
                 vmetaRowArray[i].setUnit(null);
                 }
            }
            else{
               parseLine(_unitLine,vmetaRowArray,2);
            }
        }
        
        /**
         * parses the specified line and extracts the name
         * @param linestr string containing the line
         * @param MetadataTableRow [] vmetaRowArray
         * @param linetype integer indicating the type of line- column name or unit
         */
        private void parseLine(String linestr, MetadataTableRow [] vmetaRowArray,int lineType){
          int j3=0;
          SingleColInfo [] scis=null;
          // Fixed-position tables cut names and units at the column positions found by
          // findColInfo.
          if(_tableType==2)
              scis=_colData.getCols();
          for(int i3=0;i3<_noOfCols;i3++){
              String token="";
              if( _tableType==1){
                    // Delimited lines are split at each delimiter character, one piece per column
                    // in order. With space, a run of spaces counts as one delimiter.
                    while((_delimeter==' ') && (j3<linestr.length()) && (linestr.charAt(j3)==' '))
                         j3++;
                    while((j3<linestr.length()) && (linestr.charAt(j3)!=_delimeter)){
                         token+=linestr.charAt(j3);
                         j3++;
                         if(j3==linestr.length())
                                break;
                    }
                    j3++;
                    if(j3==linestr.length())
                        return;
              }
              else{
                  j3=scis[i3].getStartPos();
                  // A column starting beyond the end of the line gets an empty name or unit.
                  if(j3<linestr.length()){
                    while(true){
                        if((j3>scis[i3].getEndPos()))
                            break;
                        token+=linestr.charAt(j3);
                        j3++;
                        if(j3==linestr.length())
                            break;
                   }
                  }
              }  
              if(lineType==1){
                  //column name to be set
                  vmetaRowArray[i3].setColName((token.trim()));
              }
              else{
                //unit to be set
                vmetaRowArray[i3].setUnit((token.trim()));    
              }
          }
       }
      
     /**
      * sets the datatype of each column in metadata 
      */
    private void setDataType(MetadataTableRow [] vmetaRowArray){
        for(int i=0;i<_noOfCols;i++){
               // The widest type seen wins. Any char value makes the column char; otherwise
               // double, float, long, int, short and byte follow in that order. Values 5, 200 and
               // 70000 give byte, short and int counts, so the column becomes int. A column with
               // no counts, such as one that is all empty, becomes char.
               if(_colDataType[i].charCount>0){
                    vmetaRowArray[i].setDataType("char");
               }
               else
                if(_colDataType[i].doubleCount>0){
                    vmetaRowArray[i].setDataType("double");
                }
                else
                    if(_colDataType[i].floatCount>0){
                        vmetaRowArray[i].setDataType("float");
                    }
                    else 
                        if(_colDataType[i].longCount>0){
                            vmetaRowArray[i].setDataType("long");        
                        }
                       else 
                            if(_colDataType[i].intCount>0){
                                vmetaRowArray[i].setDataType("int");
                            }
                            else 
                                if(_colDataType[i].shortCount>0){
                                    vmetaRowArray[i].setDataType("short");
                                }
                                else 
                                    if(_colDataType[i].byteCount>0){
                                        // Byte counts are written as the VOTable type
                                        // unsignedByte.
                                        vmetaRowArray[i].setDataType("unsignedByte");
                                    }
                                    else
                                      vmetaRowArray[i].setDataType("char");
             }
    }
      
      
    /**
     * sets the metadataTable[] array
     * @param MetadataTable[] md
     */
    public void setMetaData(MetadataTable[] md){
        // Replaces only the first table, so setTableMetaData must have created the array first.
        _tabMetaData[0]=md[0];
    }
    
    /**
     * sets the metadata table for the vo file as null
     */ 
    public void resetMetaData(){
        _tabMetaData=null;
    }
    
    /**
     * returns the metadata required for generation of vo file
     * @return MetadataTable[] _tabMetaData
     */
    public MetadataTable[] getMetaData(){
        return _tabMetaData;
    }
    
    /**
     * checks if the string represents  data of type byte
     * @return integer - 0 if the string represents  data of type byte
     *                   1 if not
     */
     private int checkByte(String str){
       int byteflag=0;
       try{
            Byte.parseByte(str);
        }
        catch(NumberFormatException ne){
                byteflag=1;
            }
          return byteflag;
    }

   /**
    * checks if the string represents  data of type short
    */  
   private int checkShort(String str){
       int shortflag=0;
       try{
            Short.parseShort(str);
       }
       catch(NumberFormatException nfe){
                shortflag=1;
       }
    return shortflag;
    }

    /**
     * checks if the string represents  data of type int
     */
   private int checkInt(String str){
      int intflag=0;
       try{
            Integer.parseInt(str);
        }
        catch(NumberFormatException ne){
                intflag=1;
        }
        return intflag;
   }

   /**
    * checks if the string represents  data of type long
    */
   private int checkLong(String str){
        int longflag=0;
        try{
            Long.parseLong(str);
        }
        catch(NumberFormatException ne){
                longflag=1;
         }
       return longflag;
    } 
  
   /**
    * checks if the string represents  data of type float
    */
    private int checkFloat(String str){
        int floatflag=0;
       try{
            Float.parseFloat(str);
        }
        catch(NumberFormatException ne){
                floatflag=1;
        }
       return floatflag;
    } 
    
    
   /**
    * checks if the string represents data of type double
    */
    private int checkDouble(String str){
        int doubleflag=0;
        try{
            Double.parseDouble(str);
        }
        catch(NumberFormatException ne){
                doubleflag=1;
        }
        return doubleflag;
    } 
 
    /**
     * checks if the string is null or empty
     */
    private boolean  checkEmpty(String s1){
     boolean emptyFlag=true;
        if((s1!=null)&&(s1.length()!=0))
            emptyFlag=false;
        return emptyFlag;
    }
    
}
