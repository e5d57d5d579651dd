SyntaxHighlighter.brushes['perl'] = 'perl';
